package runtime;

/**
 * Stand-in for Kotlin's runtime Intrinsics under the name the code imports: null-safe equality.
 */
public class Intrinsics {
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}

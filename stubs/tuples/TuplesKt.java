// Stands in for Kotlin's runtime class kotlin.TuplesKt (the infix `to`), under the name the code imports.
package tuples;

public final class TuplesKt {

    public static Pair to(Object first, Object second) {
        return new Pair(first, second);
    }
}

// Stands in for Kotlin's runtime class kotlin.Pair, the type that TuplesKt.to makes and MapsKt.mapOf takes.
package tuples;

public final class Pair {

    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}

// Stands in for Kotlin's runtime class kotlin.jvm.internal.Lambda, under the name the code imports.
package runtime;

public abstract class Lambda {

    private final int arity;

    protected Lambda(int arity) {
        this.arity = arity;
    }
}

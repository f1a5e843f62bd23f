// Stands in for Kotlin's runtime interface kotlin.jvm.functions.Function1, under the name the code imports.
package functions;

public interface Function1 {
    Object invoke(Object o);
}

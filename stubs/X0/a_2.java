// Stand-in for Kotlin's function type with no parameters.
package X0;

public interface a_2 {
    Object c();
}

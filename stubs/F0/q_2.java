// Stand-in for Flutter's method call reply: success, error or not implemented.
package F0;

public interface q_2 {
    void d(Object value);

    void a(String code, String message, Object details);

    void b();
}

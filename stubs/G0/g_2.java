// Stand-in for Flutter's event sink, through which native code sends events to a Dart listener.
package G0;

public interface g_2 {
    void a(Object event);
}

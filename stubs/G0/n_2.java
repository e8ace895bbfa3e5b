// Stand-in for Flutter's method call handler of a channel.
package G0;

import F0.f_2;
import F0.q_2;

public interface n_2 {
    void v(f_2 call, q_2 result);
}

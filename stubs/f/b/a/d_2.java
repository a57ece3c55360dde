// Stand-in for the runtime-permission library's callback (not served here): a() gets the
// granted permissions and whether all were granted, b() the denied ones and whether never to ask.
package f.b.a;

import java.util.List;

public interface d_2 {
  void a(List<String> permissions, boolean all);

  void b(List<String> permissions, boolean never);
}

// Stand-in for the request library's observer (not served here): f(reply) for the reply, b() when
// done, onError(e) when the request failed.
package g.a.a.g;

public interface a<T> {
  void b();

  void f(T value);

  void onError(Throwable e);
}

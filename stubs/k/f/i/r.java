// Stand-in for the HTTP request library's entry (not served here): q(path) starts a form POST to
// baseUrl + path. The app sets baseUrl from its config_server setting.
package k.f.i;

public final class r {
  public static String baseUrl = "";

  private r() {
  }

  public static t q(String path) {
    return new t(baseUrl + path);
  }
}

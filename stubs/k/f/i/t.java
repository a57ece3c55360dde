// Stand-in for the HTTP request library's form request (not served here): t(key, value) adds a
// form field, b(type) turns the JSON reply into that type when subscribed.
package k.f.i;

import com.rxjava.rxlife.f_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class t {
  private final String url;
  private final StringBuilder form = new StringBuilder();

  t(String url) {
    this.url = url;
  }

  public t t(String key, Object value) {
    try {
      form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append('=')
          .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return this;
  }

  public <T> f_2<T> b(Class<T> type) {
    return new f_2<>(this, type, null);
  }

  /** Sends the request and returns the reply body; a status other than 200 is an error. */
  public String execute() throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(10000);
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
      }
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
      }
      try (InputStream in = connection.getInputStream()) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return body.toString(StandardCharsets.UTF_8.name());
      }
    } finally {
      connection.disconnect();
    }
  }
}

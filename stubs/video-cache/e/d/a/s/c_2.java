// Stand-in for the AndroidVideoCache library (not served): names the cache file of a URL.
package e.d.a.s;

public interface c_2 {
    String a(String url);
}

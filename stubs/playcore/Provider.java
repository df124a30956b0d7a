// Stand-in for Play Core's component provider.
package playcore;

public interface Provider<T> {
    T get();
}

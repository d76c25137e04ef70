/* Stand-in for the game platform's sign-in SDK, which can't be had here. */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
    void callback(int code, T data);
}

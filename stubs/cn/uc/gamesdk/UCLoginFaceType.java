/* Stand-in for the game platform's sign-in SDK, which can't be had here. */
package cn.uc.gamesdk;

public enum UCLoginFaceType { USE_WIDGET }

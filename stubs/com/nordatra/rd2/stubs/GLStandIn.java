/*
 * Calls that return a value get false, 0 or null here, not what a real GL context reports; texture
 * names count up from 1.
 */
package com.nordatra.rd2.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL renderer, which Robolectric does not have: a GL10 that draws nothing.
 * glGenTextures hands out texture names; glDrawElements is counted; every other call does nothing.
 */
public final class GLStandIn implements InvocationHandler {
	public volatile int textures;
	public volatile int draws;

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] { GL10.class }, this);

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glDrawElements")) {
			draws++;
		} else if (method.getName().equals("glGenTextures")) {
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				names[(Integer) args[2] + i] = ++textures;
			}
		}
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return false;
		}
		return type.isPrimitive() && type != void.class ? 0 : null;
	}
}

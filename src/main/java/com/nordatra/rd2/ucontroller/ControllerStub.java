/*
 * Declares a final class with no declared fields or methods.
 */
package com.nordatra.rd2.ucontroller;

public final class ControllerStub {

}

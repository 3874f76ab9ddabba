/*
 * Three channel labels; SignalParams defaults its channel to CHANNEL_A.
 */
package com.midavan.robovation.icontroller;

public enum Channel
{
	CHANNEL_A,
	CHANNEL_B,
	CHANNEL_C;
}

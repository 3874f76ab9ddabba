package com.midavan.robovation.icontroller;

/**
 * The output QuickDetector drives: the plain control frame of PlaybackOutput.
 */
public final class QuickOutput extends PlaybackOutput
{
}

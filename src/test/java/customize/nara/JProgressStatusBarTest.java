/*
 * Drives JProgressStatusBar from the test thread through its public progress field and waits for
 * the bar to follow. It checks that a second startMonitor, after a run that reached 100, tracks
 * progress again.
 */
package customize.nara;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import testsupport.Swing;

class JProgressStatusBarTest {

    private static void waitFor(JProgressStatusBar bar, int value) throws Exception {
        Swing.waitUntil(() -> bar.jProgressBar1.getValue() == value);
    }

    @Test
    void barFollowsProgressAgainAfterAFinishedRun() throws Exception {
        JProgressStatusBar bar = new JProgressStatusBar();
        bar.startMonitor();
        bar.progress = 40;
        waitFor(bar, 40);
        assertTrue(bar.rightStatusLabel.getText().endsWith("秒経過"));
        bar.progress = 100;
        // Reaching 100 is expected to set isStop, ending the first run.
        Swing.waitUntil(() -> bar.isStop);
        assertEquals(100, bar.jProgressBar1.getValue());

        // a second task: the bar starts over and keeps following its progress
        bar.startMonitor();
        bar.progress = 30;
        waitFor(bar, 30);
        bar.progress = 60;
        waitFor(bar, 60);
        assertFalse(bar.isStop);
    }
}

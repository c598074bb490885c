/*
 * The follow-up of the Wangzhe safe check: each chosen feature and special switch is reported as
 * switched on and waiting for injection; with nothing chosen, the user is asked to choose.
 */
package app.core;

import android.widget.Toast;

import com.sylavio.mh.WangzheActivity;

import java.util.ArrayList;

public final class SafeCheckFollowUp implements Runnable {
    public final WangzheActivity activity;

    public SafeCheckFollowUp(WangzheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<String> chosen = new ArrayList<>();
        for (int i = 0; i < activity.featureStates.length; i++) if (activity.featureStates[i]) chosen.add(WangzheActivity.featureNames[i]);
        for (int i = 0; i < activity.specialStates.length; i++) if (activity.specialStates[i]) chosen.add(WangzheActivity.extraTitles[i]);
        if (chosen.isEmpty()) Toast.makeText(activity, "请先选择功能", Toast.LENGTH_SHORT).show();
        else activity.showComingSoon(String.join("、", chosen));
    }
}

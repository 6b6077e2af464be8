/*
 * Keeps a back stack of fragments for each activity and issues FragmentManager transactions so
 * that only the top one is visible. attach makes an activity current and registers its stack and
 * manager. All other methods act on the current activity's entries, so attach must run for an
 * activity before they are used. push hides the existing fragments and adds the new one; popTo
 * removes fragments from the top and finishes the activity when fewer than two remain. The maps
 * and the current activity are static and shared by every instance.
 */
package com.cyvalio.sdk.core.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvalio.sdk.core.base.BaseFragment;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentStack {

    public static FragmentStack instance;
    public static Activity currentActivity;
    /**
     * This is a resource name, not an id; push resolves it through ResUtil.getResId against the
     * current activity each time.
     */
    public final String containerId = "R.id.mqaw_fragment_container";
    public static HashMap<Activity,ArrayList<Fragment>> activityFragments;
    public static HashMap<Activity, FragmentManager> activityManagers;




    /**
     * Makes the activity current. Only on its first attach does it register an empty stack and the
     * activity's support fragment manager, so re-attaching keeps the existing stack. The instance
     * is created before the maps are used because the constructor creates them.
     */
    public static FragmentStack attach(FragmentActivity activity) {
        currentActivity = activity;
        if(instance==null) {
            instance = new FragmentStack();
        }

        if(activityFragments.containsKey(currentActivity)){

        }else {
            activityFragments.put(activity,new ArrayList<>());
        }
        if(activityManagers.containsKey(currentActivity)){

        }else {
            FragmentManager manager = activity.getSupportFragmentManager();
            activityManagers.put(activity,manager);
        }
        return instance;
    }

    /**
     * Drops only the current activity's stack and manager; no fragment transaction is made.
     */
    public void release() {
        activityFragments.remove(currentActivity);
        activityManagers.remove(currentActivity);
        currentActivity = null;
    }



    public FragmentStack() {

        if(activityManagers==null){
            activityManagers=new HashMap<>();
        }
        if(activityFragments==null){
            activityFragments=new HashMap<>();
        }
    }
    public void hide2(Fragment fTo){
        FragmentManager manager= activityManagers.get(currentActivity);
        FragmentTransaction transaction=manager.beginTransaction();
        transaction.hide(fTo).commitAllowingStateLoss();
    }
    public void show2(Fragment fTo){
        FragmentManager manager= activityManagers.get(currentActivity);
        FragmentTransaction transaction=manager.beginTransaction();
        transaction.show(fTo).commitAllowingStateLoss();
    }
    /**
     * Removes the fragment from the list only; no FragmentManager transaction is made.
     */
    public void remove2(Fragment fTo){
        activityFragments.get(currentActivity).remove(fTo);
    }
    /**
     * Every fragment already on the stack is hidden in its own transaction before the new one is
     * added to the container.
     */
    public void push(Fragment fragment) {
        for(Fragment fragment1: activityFragments.get(currentActivity)){
            hide2(fragment1);
        }
        activityFragments.get(currentActivity).add(fragment);
        FragmentManager manager= activityManagers.get(currentActivity);
        FragmentTransaction transaction=manager.beginTransaction();

        transaction.add(ResUtil.getResId(currentActivity, containerId),fragment).commitAllowingStateLoss();
    }
    public final Fragment peekTop(){
        int index = activityFragments.get(currentActivity).size() - 1;
        if(index >= 0){
            return activityFragments.get(currentActivity).get(index);
        }
        return null;
    }
    public void pop(){
        popTo(null);
    }
    /**
     * Every fragment on the stack must extend BaseFragment because of the casts. The top fragment
     * can veto the pop through canGoBack. With two or more entries the top is removed, and the one
     * below is shown and told through onReturnToTop. With one or none the activity finishes. When
     * a class is given, popping repeats until the removed top is of that class or the activity
     * finishes.
     */
    public void popTo(Class<?> cls){
        BaseFragment topFragment = (BaseFragment) peekTop();
        if(topFragment != null){
            topFragment.onBackRequested();
            if(!topFragment.canGoBack()){
                return;
            }
        }
        if(activityFragments.get(currentActivity).size() >=2){
            activityFragments.get(currentActivity).remove(topFragment);
            FragmentManager manager= activityManagers.get(currentActivity);
            FragmentTransaction transaction=manager.beginTransaction();
            transaction.remove(topFragment).commitAllowingStateLoss();
            Fragment top = peekTop();
            show2(top);
            ((BaseFragment) top).onReturnToTop();
        }else{
            currentActivity.finish();
            return;
        }
        // The class is checked against the fragment just removed. So popTo(B.class) on stack A, B,
        // C removes C, then B, and stops with A shown. Each round asks the new top through
        // canGoBack, which can stop it part way.
        if(cls != null && !cls.getName().equals(topFragment.getClass().getName())) {
            popTo(cls);
        }
    }



}

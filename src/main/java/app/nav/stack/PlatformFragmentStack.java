/*
 * Keeps a back stack of platform fragments shown one at a time in a single container, with one
 * list entry per route class. navigate reuses the fragment tagged with the class name or creates
 * one, hides the others, moves its entry to the top and commits at once. setResult, popTo and
 * finish take entries off the top, schedule their transaction, and hand a result to the exposed
 * fragment through onActivityResult. When a pop empties the list, a check posted 16 ms later calls
 * the EmptyListener if the list is still empty then.
 */
package app.nav.stack;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.callback.IndexedConsumer;
import app.callback.Navigator;
import app.context.ModuleHub;
import app.nav.EmptyListener;
import app.router.FragmentUtils;
import app.router.RouteTarget;

import java.util.LinkedList;
import java.util.List;

/**
 * The list never holds two entries with the same class name, because navigate moves an existing
 * entry to the top instead of adding another.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class PlatformFragmentStack  implements Navigator<Class<? extends RouteTarget>, Intent, Intent> {

    private final FragmentManager fragmentManager;
    private final int containerId;
    /**
     * The last element is the top, visible screen; the list and its entries are changed only while
     * synchronized on it.
     */
    private final LinkedList<Entry> entries = new LinkedList<>();
    private EmptyListener emptyListener;
    public PlatformFragmentStack(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }
    /**
     * An entry with popped set to true is removed along with the entry above it during
     * setResult.
     */
    public static class Entry {
        public String screenName;
        public Fragment fragment;
        public Intent intent;
        public int requestCode;
        public boolean popped;
        public int resultCode;
        public Intent resultIntent;

    }


    /**
     * Example: with [A, B(popped, resultCode 5), C], C is removed, then B is removed and supplies
     * its request code, result code 5 and result intent, and A, the first unmarked entry, is put
     * back on top, shown and handed those values.
     */
    @Override
    public void setResult(int resultCode, Intent resultIntent) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        Entry back = null;
        int requestCode = 6;
        synchronized (entries) {

            int poppedCnt = 0;
            // pollLast takes each entry off the list, so the one that stops the loop has to be
            // re-added below.
            while ((back = entries.pollLast()) != null) {

                if(poppedCnt==0) {
                    back.popped = true;
                    ft.remove(back.fragment);
                    requestCode = back.requestCode;
                }else if(back.popped) {
                    ft.remove(back.fragment);
                    requestCode = back.requestCode;
                    resultCode = back.resultCode;
                    resultIntent = back.resultIntent;

                }else {
                    break;
                }

                poppedCnt++;
            }
            for (Entry entry : entries) {

                ft.hide(entry.fragment);
            }



            if (back != null && !back.popped) {
                entries.addLast(back);
                ft.show(back.fragment);
            }
        }

        ft.commitAllowingStateLoss();


        // resultIntent may be reassigned in the loop, and the anonymous Runnable can capture only
        // an effectively final local.
        final Intent emptyIntent = resultIntent;
        if (back != null) {
            back.fragment.onActivityResult(requestCode, resultCode, resultIntent);
        } else {
            // The delay is 1000 / 60 = 16 ms in integer division; the size is checked again so an
            // entry added meanwhile suppresses the callback.
            ModuleHub.postDelayed2(new Runnable() {
                @Override
                public void run() {

                    if (entries.size() == 0) {
                        if(emptyListener!=null)
                            emptyListener.onEmpty(emptyIntent);

                    }
                }
            }, 1000 / 60);

        }
    }

    /**
     * Removes entries from the top through the one named after screen, then shows the entry below
     * it and passes backIntent with 65534 as both codes. If the screen is absent or was at the
     * bottom, the list empties and the delayed empty check runs instead; true is returned either
     * way.
     */
    @Override
    public boolean popTo(@NonNull Class<? extends RouteTarget> screen, Intent backIntent) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Entry back = null;
        synchronized (entries) {

            while ((back = entries.pollLast()) != null) {

                if (!TextUtils.equals(screen.getName(), back.screenName)) {
                    back.popped = false;
                    ft.remove(back.fragment);
                } else {
                    back.popped = true;
                    ft.remove(back.fragment);

                    back = entries.peekLast();
                    if (back != null) {
                        back.popped = false;
                        ft.show(back.fragment);
                    }
                    break;
                }
            }
        }
        ft.commitAllowingStateLoss();

        if (back != null) {
            back.fragment.onActivityResult(65534, 65534, backIntent);
        } else {
            ModuleHub.postDelayed2(new Runnable() {
                @Override
                public void run() {

                    if (entries.size() == 0) {
                        if(emptyListener!=null)
                            emptyListener.onEmpty(backIntent);

                    }
                }
            }, 1000 / 60);

        }
        return true;
    }

    /**
     * Keeps only the bottom entry: with [A, B, C], C and B are removed and marked popped, and A is
     * shown and gets onActivityResult(65534, 65534, intent) before the transaction is committed.
     * One or zero entries leave everything as is.
     */
    @Override
    public void finish(@Nullable Intent intent) {
        if (entries.size() <= 1) return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Entry back = null;
        synchronized (entries) {
            while ((back = entries.pollLast()) != null) {
                if(entries.size()==0) {
                    back.fragment.onActivityResult(65534, 65534, intent);
                    back.popped= false;
                    ft.show(back.fragment);
                    entries.add(back);
                    break;
                }else{
                    back.popped = true;
                    ft.remove(back.fragment);
                }
            }
        }

        ft.commitAllowingStateLoss();

    }


    @Override
    public void push(@NonNull Class<? extends RouteTarget> screen) {
        navigate(screen,  null,null);

    }

    @Override
    public void update(@NonNull Class<? extends RouteTarget> screen, @Nullable Intent intent) {
        navigate(screen,intent,null);
    }

    /**
     * commitNowAllowingStateLoss applies the transaction before returning, unlike the pops, so the
     * fragment is attached when the call ends. The request code comes from the request_code extra,
     * 6 when absent, as it always is for push.
     */
    @Override
    public void navigate(@NonNull Class<? extends RouteTarget> screen, @Nullable Intent intent, @Nullable IndexedConsumer<Intent> intentChecker) {

        String screenName = screen.getName();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        //set Intent
        if(intent == null){
            intent = new Intent();
            intent.putExtra("target_view_class", screen);
        }

        //process requestCode
        int requestCode = intent.getIntExtra("request_code", 6);


        //reused instance
        List<Fragment> availableFragments =  fragmentManager.getFragments();
        Fragment fragment = null;
        if (availableFragments!= null && availableFragments.size() > 0) {

            for (Fragment frg : availableFragments) {
                ft.hide(frg);
            }

            fragment = fragmentManager.findFragmentByTag(screenName);
            if (fragment != null) {
                if (!fragment.isAdded()) {
                    ft.add(containerId, fragment, screenName);
                } else {
                    ft.show(fragment);
                }
            }
        }

        if(fragment == null){
            fragment = FragmentUtils.getOrCreateContainer(intent.getExtras());
            ft.add(containerId, fragment, screenName);
        }else{
            fragment.setArguments(intent.getExtras());
        }



        //move an existing entry to the top, or add a new one
        synchronized (entries) {
            boolean ok = false;
            for (Entry item : entries) {
                if(TextUtils.equals(item.screenName,screenName)){
                    ok = true;
                    // The remove inside the for-each is followed at once by break; continuing the
                    // iteration would throw ConcurrentModificationException.
                    entries.remove(item);
                    item.requestCode = requestCode;
                    item.fragment = fragment;
                    item.intent = intent;
                    item.popped = false;
                    entries.add(item);
                    break;
                }
            }

            if (!ok) {
                Entry entry = new Entry();
                entry.requestCode = requestCode;
                entry.screenName = screenName;
                entry.fragment = fragment;
                entry.intent = intent;
                entry.popped = false;
                entries.add(entry);
            }

        }

        ft.commitNowAllowingStateLoss();
    }

    /**
     * Pops only when the screen is on top. A deeper entry is only marked popped. Returns false
     * if the screen is absent.
     */
    @Override
    public boolean remove(@NonNull Class<? extends RouteTarget> screen) {
        // setResult takes this lock again from inside pop; Java monitors are reentrant, so this
        // does not block.
        synchronized (entries) {
            Entry back = entries.peekLast();
            if (back != null && TextUtils.equals(back.screenName, screen.getName())) {
                pop();
            } else {
                for (Entry entry : entries) {
                    if (TextUtils.equals(entry.screenName, screen.getName())) {
                        entry.popped = true;
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }

    /**
     * If pop empties the list, update adds an entry right away, so the delayed empty check, which
     * rereads the size, finds it unless the check has already run.
     */
    @Override
    public void replace(@NonNull Class<? extends RouteTarget> screen, @Nullable Intent newEntryData) {
        pop();
        update(screen, newEntryData);
    }

    @Override
    public void pop() {
        setResult(Activity.RESULT_CANCELED,null);
    }

    public void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }
}

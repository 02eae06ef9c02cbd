/*
 * Maintains a back stack of androidx fragments in one container view, one entry per route class
 * name, with the last list entry as the visible screen. Forward moves go through navigate, which
 * hides every fragment the manager holds, shows or creates the target and commits synchronously.
 * Backward moves pop from the list tail, commit asynchronously and call onActivityResult on the
 * fragment left on top. An emptied stack is reported to the EmptyListener by a delayed check that
 * fires only if the list is still empty then.
 */
package app.nav.stack;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callback.IndexedConsumer;
import app.callback.Navigator;
import app.context.ModuleHub;
import app.nav.EmptyListener;
import app.router.FragmentUtils;
import app.router.RouteTarget;

import java.util.LinkedList;
import java.util.List;

public class SupportFragmentStack  implements Navigator<Class<? extends RouteTarget>, Intent, Intent> {

    private final FragmentManager fragmentManager;
    private final int containerId;
    /**
     * Ordered bottom to top; every change to it or to one of its entries happens inside
     * synchronized(entries).
     */
    private final  LinkedList<Entry> entries = new LinkedList<>();
    private EmptyListener emptyListener;
    public SupportFragmentStack(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }
    /**
     * An entry with popped set to true is removed together with the entry above it during
     * setResult, and its stored result replaces the caller's.
     */
    public static class Entry {
        public String screenName;
        public int requestCode;
        public Fragment fragment;
        public Intent intent;
        public boolean popped;
        public int resultCode;
        public Intent resultIntent;

    }


    /**
     * Walks down from the top: the top entry is always removed, entries beneath it are removed
     * while already marked popped, and the first unmarked one is re-added and shown. For [A,
     * B(popped), C], A receives B's request code, result code and result intent; for [A, C], it
     * receives C's request code with the caller's result.
     */
    @Override
    public void setResult(int resultCode, Intent resultIntent) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Entry back = null;
        // Only a fallback: an emptied list takes the listener path, which never reads the request
        // code.
        int requestCode = 6;
        synchronized (entries) {
            int poppedCnt = 0;
            while ((back = entries.pollLast()) != null) {
                if(poppedCnt==0) {
                    back.popped = true;
                    ft.remove(back.fragment);
                    requestCode = back.requestCode;
                } else if (back.popped) {
                    ft.remove(back.fragment);
                    requestCode = back.requestCode;
                    resultCode = back.resultCode;
                    resultIntent = back.resultIntent;

                } else {
                    break;
                }
                poppedCnt++;
            }
            for (Entry entry : entries) {
                ft.hide(entry.fragment);
            }
            // back is null when the loop emptied the list, otherwise it is the unmarked entry that
            // stopped the loop.
            if (back != null && !back.popped) {
                entries.addLast(back);
                ft.show(back.fragment);
            }
        }

        ft.commitAllowingStateLoss();


        // resultIntent may be reassigned in the loop, and the Runnable needs an effectively final
        // copy.
        final Intent emptyIntent = resultIntent;
        if (back != null) {
            // The transaction was only scheduled, so the result can arrive before the removals
            // take effect.
            back.fragment.onActivityResult(requestCode, resultCode, resultIntent);
        } else {
            // Rechecks the size after 16 ms (1000 / 60) so that a screen pushed in the meantime
            // cancels the empty callback.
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
     * Pops through the entry named after screen and shows the one beneath, giving it backIntent
     * with both codes 65534. When nothing is left beneath, the empty check is posted with
     * backIntent instead. Returns true even if no entry matched.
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

                    // peekLast, unlike pollLast, leaves the revealed entry on the list.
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
     * Does nothing for one or zero entries; otherwise pops down to the bottom entry, which gets
     * onActivityResult(65534, 65534, backIntent) while the lock is held and is then re-added and
     * shown.
     */
    @Override
    public void finish(@Nullable Intent backIntent) {
        if (entries.size() <= 1) return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Entry back = null;

        synchronized (entries) {
            while ((back = entries.pollLast()) != null) {
                if (entries.size() == 0) {
                    back.fragment.onActivityResult(65534, 65534, backIntent);
                    back.popped = false;
                    ft.show(back.fragment);
                    entries.add(back);
                    break;
                } else {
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
     * The fragment tag and the entry key are both the screen's class name, so a later navigate to
     * the same class reuses the fragment and moves its entry. commitNowAllowingStateLoss finishes
     * the transaction before returning.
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
            fragment = FragmentUtils.getOrCreateCompatContainer(intent.getExtras());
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
     * Pops through setResult when the screen is on top. A deeper matching entry stays in the list
     * with popped set to false and true is returned; false means no entry has that name.
     */
    @Override
    public boolean remove(@NonNull Class<? extends RouteTarget> screen) {
        synchronized (entries) {
            Entry back = entries.peekLast();
            if (back != null && TextUtils.equals(back.screenName, screen.getName())) {
                pop();
            } else {
                for (Entry entry : entries) {
                    if (TextUtils.equals(entry.screenName, screen.getName())) {
                        entry.popped = false;
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }

    /**
     * If pop empties the list, update inserts the new entry synchronously, so the posted empty
     * check finds it unless that check has already run.
     */
    @Override
    public void replace(@NonNull Class<? extends RouteTarget> screen, @Nullable Intent newEntryData) {
        pop();
        update(screen, newEntryData);
    }

    /**
     * Reports RESULT_CANCELED with no intent, unless a popped entry beneath the top supplies its
     * stored result.
     */
    @Override
    public void pop() {
        setResult(Activity.RESULT_CANCELED,null);
    }

    public void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }
}

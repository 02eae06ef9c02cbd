/*
 * Manages fragments by string tag across container view ids and batches add, remove, show and hide
 * into one pending FragmentTransaction. groups maps each container id to its tags, and
 * tagToContainer maps each tag back to its container. addedFragments keeps fragments added in a
 * transaction until the FragmentManager can find them by tag. add leaves its changes pending until
 * commit. show, hide2 and clearGroup commit on their own, and remove commits only when it actually
 * queues a removal.
 */
package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class FragmentSwitcher implements FragmentController<String, Fragment> {

    public FragmentSwitcher(FragmentManager manager, FragmentFactory<String, Fragment> factory) {
        this.manager = manager;
        this.factory = factory;
    }

    private final SparseArray<HashSet<String>> groups = new SparseArray<>();
    private final HashMap<String, Integer> tagToContainer = new HashMap<>();
    /**
     * Covers the window after add, while the transaction is pending and findFragmentByTag cannot
     * yet see the fragment.
     */
    private final HashMap<String, Fragment> addedFragments = new HashMap<>();

    private final FragmentManager manager;
    private final FragmentFactory<String, Fragment> factory;
    private FragmentTransaction transaction;

    private void pruneAdded() {
        if (addedFragments.size() == 0) return;
        Iterator<Map.Entry<String, Fragment>> ite = addedFragments.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry<String, Fragment> entry = ite.next();
            // Drops entries the manager now reports as added, since from then on they are found by
            // tag.
            if (entry.getValue().isAdded()) {
                ite.remove();
            }
        }
    }

    private FragmentTransaction ensureTransaction() {
        if (transaction == null) {
            // Later operations reuse this transaction until commit clears it.
            transaction = manager.beginTransaction();
        }
        return transaction;
    }

    @Override
    public void clearGroup(int resId) {
        HashSet<String> group = groups.get(resId);
        if (group == null || group.size() <= 0) return;
        Iterator<String> ite = group.iterator();
        while (ite != null && ite.hasNext()) {
            String key = ite.next();
            if (key == null) continue;
            Fragment fragment = find(key);
            // Fragments already being removed are skipped so they are not removed twice.
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                ensureTransaction().remove(fragment);
            }
            tagToContainer.remove(key);
        }
        // Commits before dropping the group, so the removals take effect even if the caller never
        // calls commit.
        commit();
        groups.remove(resId);
    }

    @Override
    public boolean commit() {
        if (transaction != null) {
            // commitAllowingStateLoss allows committing after the host has saved its state, but
            // such a change can be lost when that state is restored.
            transaction.commitAllowingStateLoss();
            transaction = null;
            return true;
        }
        return false;
    }

    @Override
    public FragmentSwitcher add(int resId, String tag) {
        if (tag == null) return this;
        // Container the tag was last added to, if any.
        Integer g = tagToContainer.get(tag);
        Fragment fragment = find(tag);
        // Moving a tag to another container removes the existing fragment and adds a fresh one from
        // the factory under the new container.
        if (g != null && g != resId) {
            HashSet<String> group = groups.get(g);
            if (group != null) {
                group.remove(tag);
            }
            if (fragment != null && !fragment.isRemoving()) {
                ensureTransaction().remove(fragment);
            }
            fragment = null;
        }
        if (fragment == null) {
            fragment = factory.create(tag);
        }
        // The factory may return null; the tag is then left untracked.
        if (fragment == null) return this;
        // A fragment that is already added in the same container is only re-registered in its
        // group, with no transaction work.
        if (!fragment.isAdded()) {
            ensureTransaction().add(resId, fragment, tag);
            addedFragments.put(tag, fragment);
        }
        HashSet<String> group = groups.get(resId);
        if (group == null) {
            group = new HashSet<>();
            groups.put(resId, group);
        }
        group.add(tag);
        tagToContainer.put(tag, resId);
        return this;
    }

    @Override
    public Fragment find(String s) {
        // Looks in the manager first; a hit prunes the pending map, and a miss falls back to the
        // pending entry.
        Fragment fragment = manager.findFragmentByTag(s);
        if (fragment == null) {
            fragment = addedFragments.get(s);
        } else {
            pruneAdded();
        }
        return fragment;
    }

    @Override
    public void hide2(String tag) {
        if (tag == null) return;
        Fragment fragment = find(tag);
        if (fragment != null) {
            if (!fragment.isHidden()) {
                ensureTransaction().hide(fragment);
            }
        }
        // Commits even when nothing new was queued, which also flushes any earlier pending add.
        commit();
    }

    @Override
    public FragmentSwitcher remove(String tag) {
        if (tag == null) return this;
        Fragment fragment = find(tag);
        if (fragment != null) {
            // If the fragment is not added, or is already being removed, nothing is committed and
            // earlier pending changes stay queued.
            if (fragment.isAdded() && !fragment.isRemoving()) {
                ensureTransaction().remove(fragment);
                commit();
            }
            // The tag mappings are dropped whenever a fragment is found, even if no removal was
            // queued.
            Integer group = tagToContainer.get(tag);
            if (group != null) {
                HashSet<String> set = groups.get(group);
                if (set != null) {
                    set.remove(tag);
                }
            }
            tagToContainer.remove(tag);
        }
        return this;
    }

    @Override
    public void show(String tag) {
        if (tag == null) return;
        Fragment fragment = find(tag);
        if (fragment == null) return;
        if (fragment.isHidden()) {
            ensureTransaction().show(fragment);
        }
        Integer group = tagToContainer.get(tag);
        HashSet<String> set = null;
        if (group != null) {
            set = groups.get(group);
        }
        if (set != null) {
            // Hides every other tag in the same container. For example, with tags a, b and c in
            // one container, show("b") shows b if it is hidden and hides a and c.
            Iterator<String> ite = set.iterator();
            while (ite != null && ite.hasNext()) {
                String key = ite.next();
                if (key != null && !key.equals(tag)) {
                    fragment = find(key);
                    if (fragment != null && !fragment.isHidden()) {
                        ensureTransaction().hide(fragment);
                    }
                }
            }
        }
        commit();
    }
}

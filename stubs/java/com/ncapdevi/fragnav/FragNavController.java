// Stand-in for com.ncapdevi:frag-nav's FragNavController (not served by any registry): only the
// constructor and clearStack() that MainActivity calls.
package com.ncapdevi.fragnav;

import androidx.fragment.app.FragmentManager;

public class FragNavController {
    private final FragmentManager fragmentManager;

    /**
     * Clearing the stack needs only the manager; the container is where the app commits its fragments.
     */
    public FragNavController(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Pops every entry off the manager's back stack, back to the first fragment shown in the
     * container.
     */
    public void clearStack() {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}

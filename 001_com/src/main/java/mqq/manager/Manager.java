/*
 * One hook, onDestroy, that each per-account service implements for its own teardown.
 */
package mqq.manager;

/**
 * A per-account service that the account's runtime creates on first use and destroys on sign-out.
 */
public interface Manager
{
    void onDestroy();
}

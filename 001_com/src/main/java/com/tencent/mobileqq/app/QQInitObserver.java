/*
 * Each update goes to one method picked by its step type, with its payload cast for that method,
 * and updates of any other type are dropped without a call. A subclass hears an event by
 * overriding any one of its names; the names it leaves alone stay empty.
 */
package com.tencent.mobileqq.app;

/**
 * Hears the start-up run of QQInitHandler, whose updates are typed by the step that sent them:
 * STEP_INIT when the signed-in account's data was prepared, STEP_GET_TROOP_ASSIS_MSG when the
 * lists and the messages are in (the run's main steps are done). The screens know each event
 * under more than one name: that method's default body calls the event's other names, so a
 * subclass overrides whichever name it knows.
 */
public class QQInitObserver implements BusinessObserver
{
    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        // A STEP_INIT update must carry a String or null as its data, since that value is cast
        // before onInitAccount is called.
        switch (type)
        {
            case QQInitHandler.STEP_INIT:
                onInitAccount((String) data, isSuccess);
                break;
            case QQInitHandler.STEP_GET_TROOP_ASSIS_MSG:
                onInitFinished(isSuccess);
                break;
            default:
        }
    }

    /**
     * @param isSuccess true when the friend, troop and discussion lists all came
     */
    public void onInitFinished(boolean isSuccess)
    {
        // Both names are called in this order every time, so a subclass that overrides both hears
        // the event twice.
        onInitDone(isSuccess);
        onInitComplete(isSuccess);
    }

    public void onInitDone(boolean isSuccess)
    {
    }

    public void onInitComplete(boolean isSuccess)
    {
    }

    /**
     * @param uin the account, when the update carries it
     */
    public void onInitAccount(String uin, boolean isSuccess)
    {
        onAccountInitialized(uin, isSuccess);
    }

    public void onAccountInitialized(String uin, boolean isSuccess)
    {
    }
}

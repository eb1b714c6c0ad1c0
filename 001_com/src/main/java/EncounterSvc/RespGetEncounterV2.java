package EncounterSvc;

/**
 * The people-nearby service's answer: the accounts met near the device. Here it is only handed to
 * LBSObserver's callback; nothing in the client reads its fields, so it declares none.
 */
public class RespGetEncounterV2
{
}

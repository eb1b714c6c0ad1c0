package NearbyGroup;

/**
 * The nearby-troop service's answer: the troops of one area. Here it is only handed to
 * LBSObserver's callback; nothing in the client reads its fields, so it declares none.
 */
public class RspGetGroupInArea
{
}

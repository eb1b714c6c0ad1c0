package QQService;

/**
 * The face service's answer: the faces of the accounts asked for. Here it is only handed to
 * LBSObserver's callback; nothing in the client reads its fields, so it declares none.
 */
public class RespFaceInfo
{
}

/*
 * A plain holder: the no-argument form leaves Uin at zero, and the other form sets it.
 */
package QQService;

/**
 * One account to put into a discussion, as the discussion commands carry it.
 */
public class AddDiscussMemberInfo
{
    public long Uin;

    public AddDiscussMemberInfo()
    {
    }

    public AddDiscussMemberInfo(long uin)
    {
        this.Uin = uin;
    }
}

/*
 * A checked exception that carries only its message.
 */
package mqq.app;

/**
 * Thrown when a runtime is asked for an account that is not the signed-in one.
 */
public class AccountNotMatchException extends Exception
{
    public AccountNotMatchException(String message)
    {
        super(message);
    }
}

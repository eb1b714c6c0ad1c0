/*
 * Reports a failed address-config request to the load task's observer, with code -24 and all seven
 * text fields empty.
 */
package unnamed;

class ObserverNotifier implements Runnable
{
	final AddressLoadTask owner;
	
	ObserverNotifier(AddressLoadTask o)
	{
		owner=o;
	}
	
	@Override
	public void run()
    {
  	  owner.observer.onPickResult( -24, "", "", "", "", "", "", "");
    }
}

/*
 * Exposes static ShowNotification and HideNotification calls that take no arguments and return
 * nothing.
 */
package DalraVio;

public class NotificationAdapter{
	   
	public static void ShowNotification()
	{
	}
	 
	public static void HideNotification()
	{
	}
	
}

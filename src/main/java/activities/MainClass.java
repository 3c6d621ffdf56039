/*
 * Its static Main builds two Produit objects, each from a name and an integer prix.
 */
package activities;

public class MainClass {

	public static void Main()
	{
		Produit p1=new Produit("sample" , 6);
		Produit p2=new Produit("zsdsds" , 546);
	}
	
}

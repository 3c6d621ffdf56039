/*
 * Holds a name, an integer prix and a java.sql.Date; Calc halves prix by integer division, so 7
 * gives 3.
 */
package activities;

import java.sql.Date;

public class Produit {
	public String Name;
	public int prix;
	public static int Count=6;
	public Date DatExp; 
	public int Calc()
	{
		return prix/2;
	}
	public static void Calc2()
	{
	}
	public Produit(String n, int p)
	{
		Name= n;
		prix=p;
	}
}

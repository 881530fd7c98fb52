package Model.Utilities.WebStart;

/**
 * Aufrufparameter des WebStart-Programms (MainEasyWebStart host port user portNr):
 * Server und Port des PHP-Servers, an den die Loggerdaten gesendet werden,
 * und die Kundennummer (user), aus der PhpPost die MASTERID bildet.
 */
public class UserParameter
{
	private String hostName;
	private int portNumber;
	private String ftpUser;
	private int ftpPortNr;

	public UserParameter(String hostName, int portNumber, String ftpUser, int ftpPortNr)
	{
		this.hostName = hostName;
		this.portNumber = portNumber;
		this.ftpUser = ftpUser;
		this.ftpPortNr = ftpPortNr;
	}

	/**
	 * Kundennummer aus dem Benutzernamen, -1 wenn dieser keine Zahl ist
	 * (PhpPost sendet dann "ERROR - NO ID").
	 */
	public int getUserID()
	{
		try {
			return Integer.parseInt(ftpUser.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	public String getHostName()
	{
		return hostName;
	}

	public int getPortNumber()
	{
		return portNumber;
	}
}

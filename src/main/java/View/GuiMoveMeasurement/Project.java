package View.GuiMoveMeasurement;

/**
 * class to organise the interface archive
 */
public class Project {
	/**
	 * name of project in archive
	 */
	private String projectName;

	/**
	 * day in project that must moved in archive
	 */
	private int dayVersion;


	/**
	 * Constructor of Project
	 */
	public Project(){
		// A new project has an empty name and day -1 until the setters run. Project does not
		// override equals, so tree lookups by Project match only the same instance.
		projectName = "";
		dayVersion = -1; 
	}

	/**
	 * method to set the projectname in archive
	 * 
	 * @param projectName name of project in archive
	 */
	public void setProjectName(String projectName){
		this.projectName = projectName;	
	}
	
	/**
	 * method to set the day that must moved in archive
	 * 
	 * @param dayVersion day of project
	 */
	public void setDayVersion(int dayVersion){
		this.dayVersion = dayVersion;
	}
	
	/**
	 * method to get the name of project in archive
	 * 
	 * @return String project name
	 */
	public String getProjectName(){
		return this.projectName;
	}
	
	/**
	 * method to get the day that must moved in archive
	 * 
	 * @return the daynumber in project
	 */
	public int getDayVersion(){
		return this.dayVersion;
	}
}

/*
 * Moves measured values older than a date from all districts of a project into one stored trash
 * district, and can later delete that trash district together with its values. A lazily created
 * singleton holds the two fixed names that identify the trash district by project name and
 * district name. moveMeasureValuesInTrash finds or creates the trash district, collects the old
 * values of each project district and reassigns them to the trash district without a location. It
 * then detaches loggers from locations and districts that have no values left, or recomputes
 * location colors where values remain, and refreshes the selected-district view. clearTrash
 * deletes the trash district's values, its logger map and the district itself, then removes the
 * district's name from each affected logger's district map; both methods use the persistence
 * manager from ProgramProperties and run several short transactions one after another.
 */
package View.GuiMoveMeasurement;

import Model.AcousticLogger;
import Model.District;
import Model.Events.SelectedDistrict.CalculateLocationStateEvent;
import Model.Events.SelectedDistrict.LocationEventMulticaster;
import Model.Location;
import Model.MeasuredValue;
import Model.Project.CalculateLocationState;
import Model.Properties.ProgramProperties;

import View.GuiSelectedDistrict;

import java.awt.Color;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

import kodo.query.KodoQuery;

/**
 * class that is a trash for all values that must deleted in interface archive
 */
public class Trash {

	/**
	 * name of trashproject to administarate the trashvalues
	 */
	private final String trashProject;
	
	/**
	 * a district that administarate the trashvalues in Trashproject looke like a districts
	 */
	private final String trashDistrict;

	/**
	 * instance of Trash to build a singleton
	 */
	private static Trash instance;
	
	/**
	 * generate Trash Object
	 */
	private Trash(){
		// The trash district is stored as an ordinary District whose project name and district
		// name are these two fixed strings, so queries find it by matching both.
		trashProject = "TrashProjectXp3d0Gdt";
		trashDistrict = "TrashDistrictXp3d0Gdt";
	}
	
	/**
	 * method to get the one and only instance of Trash
	 * 
	 * @return instance of Trash
	 */
	public static synchronized Trash getInstance(){
		// Creation happens inside a synchronized method, so concurrent first calls still produce
		// only one instance.
		if(instance == null){
			instance = new Trash();
		}
		return instance;
	}

	/**
	 * method to get the project for trash
	 * 
	 * @return name of trash object of trash project
	 */
	public String getTrashProject(){
		return trashProject;
	}
	
	/**
	 * method to get the district for trash
	 * 
	 * @return name of trash object of trash district
	 */
	public String getTrashDistrict(){
		return trashDistrict;
	}

	/**
	 * method to clear the Trash
	 */
	public void clearTrash(){
		District districtTrash = null;
		Collection districtValues = null;
		Iterator districtIterator = null;
		
		HashMap loggerMap = new HashMap();

		try{
			PersistenceManager persistenceManager = ProgramProperties.getInstance().getPersistenceManager();

			// If several districts match, the loop below keeps the last one; if none match,
			// districtTrash stays null and nothing is deleted.
			KodoQuery districtQuery = (KodoQuery)persistenceManager.newQuery(District.class,"name == :pr && projectName == :tr");
			districtValues = (Collection)districtQuery.execute(Trash.getInstance().getTrashDistrict(), Trash.getInstance().getTrashProject());
			districtIterator = districtValues.iterator();

			while(districtIterator.hasNext()){
				districtTrash = (District)districtIterator.next();
			}
			
			districtQuery.close(districtValues);
			districtQuery = null;
			districtValues = null;
			districtIterator = null;

			if(districtTrash != null){
				KodoQuery loggerValueQuery = (KodoQuery)persistenceManager.newQuery(MeasuredValue.class, "district == :dis");
				Collection loggerValues = (Collection)loggerValueQuery.execute(districtTrash);
				// Values are copied into a Vector before the query result is closed, so the later
				// loop does not walk a closed result.
				Vector loggerVector = new Vector(loggerValues);
				loggerValueQuery.close(loggerValues);

				// All deletions below run in one transaction; each value's logger is read before
				// the value is deleted, since the value is gone afterwards.
				Transaction t1 = persistenceManager.currentTransaction();
				t1.begin();

				if(loggerVector != null && loggerVector.size() > 0){
					Iterator loggerIterator = loggerVector.iterator();
					MeasuredValue currentValue = null;
					AcousticLogger currentLogger = null;
					while(loggerIterator.hasNext()){
						currentValue = (MeasuredValue)loggerIterator.next();
						currentLogger = currentValue.getLogger();
						// Keyed by toString, so a logger referenced by many trash values is kept
						// once; for example, 50 values from two loggers give a map with 2 entries.
						loggerMap.put(currentLogger.toString(), currentLogger);
						currentLogger = null;

						persistenceManager.deletePersistent(currentValue);
						currentValue = null;
					}

					loggerVector.clear();
					loggerVector = null;
				}


				// The district's logger map is emptied and deleted in the same commit as the
				// values and the district.
				districtTrash.getAcousticsLogger().clear();
				persistenceManager.deletePersistent(districtTrash.getAcousticsLogger());
				persistenceManager.deletePersistent(districtTrash);
				persistenceManager.refreshAll();
				t1.commit();
				// A second transaction updates the collected loggers only after the district
				// delete has been committed.
				t1 = persistenceManager.currentTransaction();
				t1.begin();



				JDOHelper.makeDirty(districtTrash,"acousticsLogger");
				persistenceManager.refreshAll();
				if(!loggerMap.isEmpty()){
					Iterator loggerMapIterator;
					AcousticLogger disLogger;
					loggerMapIterator = loggerMap.values().iterator();
					while(loggerMapIterator.hasNext()){
						disLogger =  (AcousticLogger)loggerMapIterator.next();
						persistenceManager.refreshAll();
						if(disLogger.getDistricts() != null){
							// Removes the entry keyed by the trash district's name from each
							// logger's district map; a logger whose map is null is only marked
							// dirty.
							disLogger.getDistricts().remove(districtTrash.getName());
							JDOHelper.makeDirty(disLogger,"districtsMap");
							persistenceManager.refreshAll();
						}else{
							JDOHelper.makeDirty(disLogger,"districtsMap");
							persistenceManager.refreshAll();
						}

					}
				}
				t1.commit();
				t1 = null;
				districtTrash = null;

			}
		}catch(Exception e){
			// Any exception, including one from a commit, is passed to the program's exception log
			// and not rethrown.
			ProgramProperties.getInstance().loggException("Trash clearTrash Methode",e);
		}
	}

	/**
	 * method that moves the values to trash
	 */
	public void moveMeasureValuesInTrash(String projectName, Date date){
		Collection projectDistricts = null;
		Collection oldValues = null;
		Collection trashValues = null;
		Iterator iterator = null;
		Iterator iter = null;
		Vector movedValues = new Vector();
		Vector districtsVector = new Vector();
		HashMap loggerMap = new HashMap();
		HashMap locationMap = new HashMap();
		PersistenceManager persistenceManager = ProgramProperties.getInstance().getPersistenceManager();
		KodoQuery districtQuery;

		// The trash district is looked up as in clearTrash; when none exists yet, one is created
		// and committed in its own transaction so values can point at it.
		District districtTrash = null;
		districtQuery = (KodoQuery)persistenceManager.newQuery(District.class, "projectName == :projname && name == :disname");
		trashValues = (Collection)districtQuery.execute(Trash.getInstance().getTrashProject(), Trash.getInstance().getTrashDistrict());
		iterator = trashValues.iterator();

		while(iterator.hasNext()){
			districtTrash = (District)iterator.next();
		}

		districtQuery.close(trashValues);
		iterator = null;
		trashValues = null;
		districtQuery = null;
		if(districtTrash == null){
			persistenceManager.currentTransaction().begin();
			districtTrash = new District(Trash.getInstance().getTrashProject(), Trash.getInstance().getTrashDistrict(),null,Color.black);
			persistenceManager.makePersistent(districtTrash);
			persistenceManager.currentTransaction().commit();
		}

		// Every district of the named project is kept in districtsVector for the logger clean-up
		// at the end.
		districtQuery = (KodoQuery)persistenceManager.newQuery(District.class, "projectName == :projname");
		projectDistricts = (Collection)districtQuery.execute(projectName);
		iterator = projectDistricts.iterator();
		District projectDistrict;
		while(iterator.hasNext()){
			projectDistrict = (District)iterator.next();
			districtsVector.add(projectDistrict);
			// The comparison is strict: with date set to 10 March, values selected on 9 March
			// move, while values selected on 10 March stay.
			KodoQuery valueQuery = (KodoQuery)persistenceManager.newQuery(MeasuredValue.class, "district == :tdis && selectionDay < :tloc");
			oldValues = (Collection)valueQuery.execute(projectDistrict, date);
			movedValues.addAll(oldValues);
			valueQuery.close(oldValues);
			valueQuery = null;
			oldValues = null;
		}

		districtQuery.close(projectDistricts);
		districtQuery = null;
		projectDistricts = null;
		oldValues = null;
		iter = null;

		MeasuredValue currentTrashValue = null;
		persistenceManager.currentTransaction().begin();
		iter = movedValues.iterator();
		Location currentLocationTrash = null;
		AcousticLogger currentLogger = null;
		while(iter.hasNext()){
			currentTrashValue = (MeasuredValue)iter.next();

			currentLocationTrash = currentTrashValue.getLocation();
			if(currentLocationTrash != null){
				// Locations are keyed as "locationName:districtName", so a location shared by many
				// values is processed once; the location must be read here, before
				// setLocation(null) below.
				locationMap.put(currentLocationTrash.getName()+":"+currentLocationTrash.getDistrict().getName(), currentLocationTrash);
			}else{
				// A value without a location has its logger recorded by serial number instead, for
				// the district-level check further down.
				currentLogger = currentTrashValue.getLogger();
				if(currentLogger != null){
					loggerMap.put(new Integer(currentLogger.getSerialNumber()),currentLogger);
				}
			}
			currentLocationTrash = null;
			currentLogger = null;
			// Each moved value loses its location and points at the trash district; the whole
			// batch is committed as one transaction.
			currentTrashValue.setLocation(null);
			currentTrashValue.setDistrict(districtTrash);
			currentTrashValue = null;
		}
		persistenceManager.currentTransaction().commit();
		persistenceManager.currentTransaction().begin();


		iter = movedValues.iterator();
		while(iter.hasNext()){
			currentTrashValue = (MeasuredValue)iter.next();
			// A second transaction marks both changed fields dirty on every moved value.
			JDOHelper.makeDirty(currentTrashValue, "location");
			persistenceManager.refreshAll();
			JDOHelper.makeDirty(currentTrashValue, "district");
			persistenceManager.refreshAll();
			currentTrashValue = null;
		}
		persistenceManager.currentTransaction().commit();

		currentTrashValue = null;

		if(!locationMap.isEmpty()){
			Location loctemp;
			iter = locationMap.values().iterator();
			while(iter.hasNext()){
				loctemp = (Location)iter.next();
				// Only locations that still hold a logger are checked; the query looks for values
				// of that logger, district and location that remain after the move.
				if(loctemp != null && loctemp.hasAcousticLogger()){
					KodoQuery countQuery = (KodoQuery)persistenceManager.newQuery(MeasuredValue.class, "log == :tlog && district == :tdis && location == :tloc");
					Collection tempColl = (Collection)countQuery.execute(loctemp.getAcousticLogger(), loctemp.getDistrict(),loctemp);
					boolean noValuesLeft = tempColl.isEmpty();
					countQuery.close(tempColl);
					tempColl = null;
					countQuery = null;
					// With no values left, the logger is removed from the district's map by serial
					// number, detached from the location, and the location is colored blue; a
					// state event and a tree repaint follow.
					if(noValuesLeft){
						AcousticLogger tempLog = loctemp.getAcousticLogger();
						persistenceManager.currentTransaction().begin();
						loctemp.getDistrict().getAcousticsLogger().remove(new Integer(tempLog.getSerialNumber()));
						loctemp.deleteAcousticLogger();
						loctemp.setColor(Color.BLUE);
						persistenceManager.currentTransaction().commit();

						persistenceManager.currentTransaction().begin();
						JDOHelper.makeDirty(loctemp, "color");
						persistenceManager.refreshAll();
						loctemp.getDistrict().getAcousticsLogger().values();
						JDOHelper.makeDirty(loctemp,"acousticLogger");
						persistenceManager.refreshAll(loctemp.getDistrict().getAcousticsLogger().values());
						JDOHelper.makeDirty(loctemp.getDistrict(), "acousticsLogger");
						persistenceManager.refreshAll();
						loctemp.getDistrict().getLocations().values();
						JDOHelper.makeDirty(loctemp.getDistrict(), "location");
						persistenceManager.refreshAll(loctemp.getDistrict().getLocations().values());
						JDOHelper.makeDirty(tempLog, "districtsMap");
						persistenceManager.refreshAll();
						persistenceManager.currentTransaction().commit();
						
						LocationEventMulticaster.getInstance().calculateLocationState(new CalculateLocationStateEvent(this, 65978, loctemp));
						GuiSelectedDistrict.getInstance().repaintTree();
					}else{
						// Values remain, so the location's color is recomputed from its logger
						// instead of being reset.
						calculateLeakState(loctemp.getAcousticLogger(), loctemp.getDistrict());
						persistenceManager.currentTransaction().begin();
						JDOHelper.makeDirty(loctemp, "color");
						persistenceManager.refreshAll();
						persistenceManager.currentTransaction().commit();
					}

				}

			}//while
		}

		// Runs only when some moved value had no location and the project had districts; for each
		// district and each collected logger it holds, it looks for remaining values with a null
		// location.
		if(!loggerMap.isEmpty() && !districtsVector.isEmpty()){
			District tempDis;
			Iterator loggerIterator = null;
			AcousticLogger tempAcLog;
			iter = districtsVector.iterator();
			loggerIterator = loggerMap.values().iterator();
			while(iter.hasNext()){
				// The logger iterator is created again for each district because an iterator can
				// be walked only once.
				loggerIterator = loggerMap.values().iterator();
				tempDis = (District)iter.next();
				tempDis.getAcousticsLogger().values();
				while(loggerIterator.hasNext()){
					tempAcLog = (AcousticLogger)loggerIterator.next();
					if(tempDis != null && tempDis.getAcousticsLogger().containsValue(tempAcLog)){

						KodoQuery countQuery = (KodoQuery)persistenceManager.newQuery(MeasuredValue.class, "log == :tlog && district == :tdis && location == :tloc");
						Collection tempColl = (Collection)countQuery.execute(tempAcLog, tempDis,null);
						boolean noValuesLeft = tempColl.isEmpty();
						countQuery.close(tempColl);
						tempColl = null;
						countQuery = null;
						// The logger leaves the district's map by serial number and the district
						// leaves the logger's map by name; both are then marked dirty in a second
						// transaction.
						if(noValuesLeft){
							persistenceManager.currentTransaction().begin();
							tempDis.getAcousticsLogger().remove(new Integer(tempAcLog.getSerialNumber()));
							if(tempAcLog.getDistricts().containsValue(tempDis)){
								tempAcLog.getDistricts().remove(tempDis.getName());
							}
							persistenceManager.currentTransaction().commit();
							persistenceManager.currentTransaction().begin();

							JDOHelper.makeDirty(tempDis,"acousticsLogger");
							persistenceManager.refreshAll();
							JDOHelper.makeDirty(tempAcLog, "districtsMap");
							persistenceManager.refreshAll();
							persistenceManager.currentTransaction().commit();
							GuiSelectedDistrict.getInstance().repaintTree();
						}
					}
				}
			}
		}


		// After all transactions the selected-district view is redrawn and the working collections
		// are emptied.
		GuiSelectedDistrict.getInstance().updateUI();
		movedValues.clear();
		movedValues = null;
		loggerMap.clear();
		loggerMap = null;
		locationMap.clear();
		locationMap = null;
		districtsVector.clear();
		districtsVector = null;
	}
	
	/**
	 * method that is used to calculate the new leakstate on all points the logger ist installed
	 * 
	 * @param logger that is used to calculate the new leak state
	 */
	private Location calculateLeakState(AcousticLogger logger, District district){
		// Returns the logger's location in the district only when its computed color differs from
		// the old one; when the color is unchanged or the logger has no location there, it returns
		// null.
		Location returnLocation = null;
		
		if(logger.hasLocation(district)){
			// calculate the leakstate
			ProgramProperties.getInstance().getPersistenceManager().currentTransaction().begin();
			Color oldColor = logger.getLocation(district).getColor();
			// The new color comes from CalculateLocationState using the location's base level, the
			// district's evaluation correction and the logger's day version, and is set inside its
			// own transaction.
			logger.getLocation(district).setColor(new CalculateLocationState().calculateState(
					logger.getLocation(district), 
					logger.getLocation(district).getBaseLevel(), 
					logger.getLocation(district).getDistrict().getEvaluationCorrection(),
					logger.getDayVersion()));


			ProgramProperties.getInstance().getPersistenceManager().currentTransaction().commit();
			
			// refresh the color infos
			if(!oldColor.equals(logger.getLocation(district).getColor())){
				returnLocation = logger.getLocation(district);
				// The event is fired only when the color changed and the location has a position.
				if(logger.getLocation(district).hasPosition()){
					LocationEventMulticaster.getInstance().calculateLocationState(
							new CalculateLocationStateEvent(this, 65978, logger.getLocation(district)));
				}
			}
		}
		
		return returnLocation;
	}
	
}

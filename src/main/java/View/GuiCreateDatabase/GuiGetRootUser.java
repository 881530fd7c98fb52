/*
 * Shows a fixed-size dialog, centred on the screen, that asks for a database user name and
 * password and hands the entry back as a DBUserAccount. The static showRootUserImputDialog methods
 * build the dialog, and its constructor calls jbInit, which lays out the fields, fills them from
 * the given account and makes the dialog visible. On a modal dialog, setVisible blocks until
 * actionPerformed disposes it. The result travels back through the shared static field, which the
 * commit button overwrites and cancel leaves as it was.
 */
package View.GuiCreateDatabase;

import Model.CreateDB.DBUserAccount;
import Model.Language.LocationTransform;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Dialog zur Eingabe von Benutzername und Passwort eines Datenbankbenutzers.
 */

public class GuiGetRootUser
        extends
                JDialog
        implements
                ActionListener
{
	
	/**
	 * Width and height are used both for setSize and for centring; on a 1920x1080 screen the
	 * dialog's top-left corner lands at (960-125, 540-100) = (835, 440).
	 */
	private			int 					sizex = 250;
	private 		int 					sizey = 200;
	
	private			JLabel 				userLabel;
	private			JLabel 				passwordLabel;
	private			JTextField 		userNameTextfield;
	private			JTextField 		passwordField;
	private			JButton 			chancelButton;
	private			JButton 			commitButton;
	
	private		 	DBUserAccount		userAccount;
	
	/**
	 * Shared by every instance. It carries the commit result from actionPerformed back to the
	 * static caller, and it is the prefill account whenever the caller passes null.
	 */
	private	static	DBUserAccount			staticUserAccount;
	
	/**
	 * With a non-null account, a copy is stored and edited, so the caller's object is not touched;
	 * cancel then returns that unchanged copy. With null, the previous result prefills the dialog,
	 * and cancel returns that previous result. The return reflects the user's choice only when
	 * modal is true, because a non-modal setVisible returns at once.
	 */
	public	static	DBUserAccount	 showRootUserImputDialog(			Dialog 			dialog,
																															boolean 		modal,
																															DBUserAccount	account)
	{
		if(account!=null)
		{
			staticUserAccount = new DBUserAccount(account.getDatabaseUser(),
																						account.getDatabaseUserPassword());
			new GuiGetRootUser(dialog,modal,staticUserAccount);
		}
		else
		{
			new GuiGetRootUser(dialog,modal,staticUserAccount);
		}	
		return	staticUserAccount;
	}
	
	public	static	DBUserAccount	 showRootUserImputDialog(			Frame 				frame,
																															boolean 		modal,
																															DBUserAccount 	account)
	{
		if(account!=null)
		{
			staticUserAccount = new DBUserAccount(	account.getDatabaseUser(),
																						account.getDatabaseUserPassword());
			new GuiGetRootUser(frame,modal,staticUserAccount);
		}
		else
		{
			new GuiGetRootUser(frame,modal,staticUserAccount);
		}	
		return	staticUserAccount;
	}
		
  /**
   * Uses JDialog's no-argument constructor, so the dialog has no owner and is not modal; it is
   * still shown immediately by jbInit.
   */
  public GuiGetRootUser(DBUserAccount userAccount) throws HeadlessException
  {
		this.userAccount = userAccount;
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
  }
	
	public GuiGetRootUser(Dialog 					dialog, 
												boolean					modal, 
												DBUserAccount		userAccount)
	{
		super(dialog, modal);
		this.userAccount = userAccount;
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public GuiGetRootUser(Frame 					frame, 
												boolean					modal, 
												DBUserAccount		userAccount)
	{
		super(frame,modal);
		this.userAccount = userAccount;
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the two-row grid, in which each text field takes the rest of its row via REMAINDER,
	 * and the button row below it. loadUserInfo must run before setVisible, because for a modal
	 * dialog setVisible does not return until the dialog is closed.
	 */
	private void jbInit() throws Exception
	{
		this.setTitle(LocationTransform.getInstance().getLangValue(	"GuiGetRootUserFrameTitel",
																																"Datenbankbenutzer"));

		JPanel 	panel = new JPanel(new GridBagLayout());
		String 	userText =
							LocationTransform.getInstance().getLangValue(	"GuiGetRootUserUserLable", 
																														"Benutzer:");
		userLabel = new JLabel(userText);
		userNameTextfield = new JTextField();
		
		String 	passwordText = 
							LocationTransform.getInstance().getLangValue( "GuiGetRootUserPasswordLable",
																														"Passwort:");
		passwordLabel = new JLabel(passwordText);
		passwordField = new JPasswordField();
		
		 GridBagConstraints constraints = new GridBagConstraints();
		 
		 constraints.insets          = new Insets(20,30,0,0);
		 constraints.weightx         = 1;
		 constraints.fill            = constraints.BOTH;
      
		 panel.add(userLabel,constraints);
		 
		 constraints.insets          = new Insets(20,0,0,30);
		 constraints.weightx         = 1;
		 constraints.gridheight      = 1;
		 constraints.gridwidth       = constraints.REMAINDER;
		 constraints.fill            = constraints.BOTH;
							 
		 panel.add(userNameTextfield,constraints);
		 
		 constraints.insets          = new Insets(20,30,0,0);
		 constraints.weightx         = 1;
		 constraints.gridwidth       = 21;
		 constraints.fill            = constraints.BOTH;

		 panel.add(passwordLabel,constraints);
		 
		 constraints.insets          = new Insets(20,0,0,30);
		 constraints.weightx         = 3;
		 constraints.gridheight      = 1;
		 constraints.gridwidth       = constraints.REMAINDER;
		 constraints.fill            = constraints.BOTH;
							 
		 panel.add(passwordField,constraints);
		 
		 JPanel 	buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		 
		 String		cancelText = 
		 					LocationTransform.getInstance().getLangValue(	"GuiGetRootUserChancelButton",
		 																																"Abbrechen");
		 chancelButton = new JButton(cancelText);

		 String 	commitText =
							LocationTransform.getInstance().getLangValue(	"GuiGetRootUserCommitButton",
																														"Übernehmen");
		 commitButton = new JButton(commitText);
		 
		 buttonPanel.add(commitButton);
		 buttonPanel.add(chancelButton);
		 
		 this.getContentPane().setLayout(new BorderLayout());
		 this.getContentPane().add(panel,BorderLayout.CENTER);
		 this.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
		 
		 chancelButton.addActionListener(this);
		 commitButton.addActionListener(this);
		 
		 this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		 this.setSize(sizex,sizey);
		 this.setResizable(false);
		 this.setLocation(
		 	(Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (sizex / 2),
		 	(Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (sizey / 2));
		
		this.loadUserInfo();
		 
		this.setVisible(true);
	}

	/**
	 * Cancel only disposes, leaving staticUserAccount as it was. Commit requires both fields to be
	 * non-empty; otherwise the result becomes null even if an account was supplied.
	 */
	public	void	actionPerformed( ActionEvent actionEvent )
	{
		if(actionEvent.getSource() == chancelButton)
		{
			this.dispose();
		}
		if(actionEvent.getSource() == commitButton)
		{
			if(userAccount!=null)
			{
				if(!userNameTextfield.getText().equals("")&&
					 !passwordField.getText().equals(""))
				{	
					// The supplied account is edited in place here; in the static path this object
					// is the static copy, so the caller's own instance is unaffected.
					userAccount.setDatabaseUser(userNameTextfield.getText());
					userAccount.setDatabaseUserPassword(passwordField.getText());			 	
				}
				else
				{
					userAccount = null;
				}
			}	
			else if(	!userNameTextfield.getText().equals("")&&
								!passwordField.getText().equals(""))
			{	
				userAccount = new DBUserAccount(userNameTextfield.getText(),
																				passwordField.getText());
			}
			else
			{
				userAccount = null;
			}
			// A fresh copy is published, so later edits through this dialog's userAccount do not
			// change the returned object.
			if(userAccount!=null)
			{
				staticUserAccount = 
					new DBUserAccount(	userAccount.getDatabaseUser(), 
															userAccount.getDatabaseUserPassword());
			}
			else
			{
				staticUserAccount = null;
			}
			this.dispose();
		}
	}
	
	
	
	/**
	 * The null checks let this run safely if it is called before jbInit has created the fields; in
	 * that case nothing is filled in.
	 */
	private void loadUserInfo()
	{
		if(userAccount!=null&&
			 passwordField != null&&
			 userNameTextfield != null)
		{
			passwordField.setText(userAccount.getDatabaseUserPassword());
			userNameTextfield.setText(userAccount.getDatabaseUser());
		}
	}
	
	/**
	 * Changing the account after construction does not refill the fields, because loadUserInfo
	 * runs only once inside jbInit.
	 */
	protected void setUserAccount(DBUserAccount userAccount)					{	this.userAccount = userAccount;				}
	protected	DBUserAccount		getUserAccount()												{	return userAccount;										}

}

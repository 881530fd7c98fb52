/*
 * Shows a date as a read-only, centered "dd.MM.yy" text field beside an icon button. Pressing the
 * button opens a GuiDateSelector near the button. A date handed to addSelectedDate is moved to
 * 23:59:59 of its day, shown, and reported to registered ItemListeners. The open selector is kept
 * in sel so that a click on the text closes it, and currentDate is the value that getCurrentDate
 * and getSelectedObjects read. Layout sizes come from font metrics, and fonts under 16 points are
 * measured as a 16-point SansSerif font.
 */
package View.Utilities.DatePicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class DateCoosingField extends JComponent implements DateSelectorInterface, ActionListener,ItemSelectable {

    private JTextField txField;
    private JButton button;
    /**
     * Selector popup that is currently open, or null; it is set when the button opens one and
     * cleared when a date arrives or the text is clicked.
     */
    private GuiDateSelector sel;
    private Locale currentLocale;
    private Date currentDate;
    /**
     * Created by the first addItemListener call, so it stays null while nobody listens.
     */
    private Vector<ItemListener> itemListeners;    

    public DateCoosingField()
    {
        super();
        // Defaults to the German locale and the current moment; unlike dates set later, this date
        // keeps its time of day.
        this.jbInit(new Locale("de", "DE"),new Date() );
    }

    public DateCoosingField(Locale locale, Date currentDate)
    {
        super();
        this.jbInit(locale, currentDate);
    }

    private void jbInit(Locale locale, Date currentDate)
    {
        ClassLoader cl = this.getClass().getClassLoader();
        this.currentLocale = locale;
        this.txField = new JTextField();
        this.txField.setEditable(false);
        this.txField.setBackground(Color.WHITE);
        this.txField.setForeground(Color.BLACK);
        this.txField.setHorizontalAlignment(JTextField.CENTER);
        // Clicking the text closes an open selector without choosing a date; with none open, the
        // click does nothing.
        this.txField.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (DateCoosingField.this.sel != null)
                {
                    DateCoosingField.this.sel.dispose();
                    DateCoosingField.this.sel = null;
                }
            }
        });

        this.button = new JButton();
        // The icon is loaded from the classpath through this class's loader.
        this.button.setIcon(new ImageIcon(cl.getResource(         
        "images/GuiChartPanel/DatePick.png")));
        this.button.setHorizontalAlignment(JButton.CENTER);
        FontMetrics fmes = null;
        int widthf = 20;
        int heightf = 22;
        this.currentDate = currentDate;
        String tempS = new SimpleDateFormat("dd.MM.yy").format(this.currentDate);
        Font f = this.txField.getFont();
        if (f != null)
        {
            // Fonts of 16 points or more are measured as they are; smaller ones, and a missing
            // font, are measured as 16-point SansSerif. Width is the text width plus 20 pixels,
            // and height is the line height plus 4.
            if(f.getSize() >= 16)
            {
                fmes = this.txField.getFontMetrics(f);
                widthf = fmes.stringWidth(tempS)+20;
                heightf = fmes.getHeight()+4;
            }
            else
            {
                // Only used for measuring; the text field keeps its own font.
                f = new Font("SansSerif",Font.PLAIN,16);
                fmes = this.txField.getFontMetrics(f);
                widthf = fmes.stringWidth(tempS)+20;
                heightf = fmes.getHeight()+4;
            }

        }
        else
        {
            fmes =  this.getFontMetrics(new Font("SansSerif",Font.PLAIN,16));
            widthf = fmes.stringWidth(tempS)+20;
            heightf = fmes.getHeight()+4;
        }


        this.setLayout(new GridBagLayout());
        this.txField.setText(tempS);
        this.txField.setPreferredSize(new Dimension(widthf,heightf));
        // The button is a fixed 25 pixels wide and matches the field's height.
        this.button.setPreferredSize(new Dimension(25,heightf));
        this.button.addActionListener(this);


        // Text field in column 0 and button in column 1, with insets that leave no gap between
        // them.
        GridBagConstraints cons = new GridBagConstraints();
        cons.insets = new Insets(1,1,1,0);
        cons.gridx = 0;
        cons.gridy = 0;
        cons.fill = GridBagConstraints.BOTH;
        this.add(this.txField, cons);
        cons.insets = new Insets(1,0,1,1);
        cons.gridx = 1;
        cons.gridy = 0;
        cons.fill = GridBagConstraints.BOTH;
        this.add(this.button, cons);


        this.validate();
        this.updateUI();
    }

    @Override
    public void addSelectedDate(Date date) {
        if (date != null)
        {
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(date) ;
            gc.set(GregorianCalendar.HOUR_OF_DAY, 23);
            gc.set(GregorianCalendar.MINUTE,59);
            gc.set(GregorianCalendar.SECOND, 59);
            gc.set(GregorianCalendar.MILLISECOND, 0);
            this.currentDate = gc.getTime();
            String tempS = new SimpleDateFormat("dd.MM.yy").format(this.currentDate);
            this.txField.setText(tempS);
            // Drops the reference to the selector; the selector window itself is not disposed
            // here.
            this.sel = null;

            if (this.itemListeners != null)
            {
                 // The event carries no item and a state of -1, so listeners must read the new
                 // value through getCurrentDate or getSelectedObjects.
                 ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, null, -1);
                for (int i = 0;i<this.itemListeners.size();i++)
                {
                    this.itemListeners.get(i).itemStateChanged(e);
                }
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.button)
        {
            // Keeps the popup on screen. On a 1080-pixel-high screen, a button at y 1000 gives
            // 1000 + 150 > 1080, so the popup opens at y 850; the same is done horizontally with
            // 250 pixels.
            Point p = this.button.getLocationOnScreen();
            Dimension dimen = Toolkit.getDefaultToolkit().getScreenSize();
            double y = dimen.getHeight();
            double x = dimen.getWidth();
            if ((p.getY()+150.0)>y)
            {
                p.y = p.y-150;
            }
            if ((p.getX()+250.0)>x)
            {
                p.x = p.x-250;
            }
            // A new selector replaces the reference to any earlier one without disposing it.
            this.sel = new GuiDateSelector(this.currentLocale,p,this,this.currentDate);
        }
    }

    /**
     * @param currentLocale the currentLocale to set
     */
    public void setCurrentLocale(Locale currentLocale) {
        this.currentLocale = currentLocale;
    }

    /**
     * @param currentDate the currentDate to set
     */
    public void setCurrentDate(Date currentDate) {
        // Same day-end normalization as addSelectedDate, but without notifying listeners; null
        // clears the date and shows an empty field.
        if (currentDate != null)
        {
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(currentDate) ;
            gc.set(GregorianCalendar.HOUR_OF_DAY, 23);
            gc.set(GregorianCalendar.MINUTE,59);
            gc.set(GregorianCalendar.SECOND, 59);
            gc.set(GregorianCalendar.MILLISECOND, 0);
            this.currentDate = gc.getTime();
        }
        else
        {
            this.currentDate = null;
        }
        // txField is null only if this runs before jbInit has built the field.
        if (this.txField != null)
        {
            String tempS = this.currentDate != null ? new SimpleDateFormat("dd.MM.yy").format(this.currentDate) : "";
            this.txField.setText(tempS);
            this.txField.updateUI();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addItemListener(ItemListener aListener) {
        // Duplicates are not filtered, so a listener added twice is called twice per change.
        if (this.itemListeners == null)
        {
            this.itemListeners = new Vector<ItemListener>(); 
        }
        this.itemListeners.add(aListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeItemListener(ItemListener aListener) {
         if (this.itemListeners != null)
         {
             this.itemListeners.remove(aListener);
         }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object[] getSelectedObjects() {
        // Always a one-element array; its element is null when the date was cleared.
        return new Object[] {this.currentDate};
    }

    /**
     * @return the currentLocale
     */
    public Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * @return the currentDate
     */
    public Date getCurrentDate() {
        return currentDate;
    }

    /**
     * @param f the font to set
     */
    public void setFont(Font f)
    {
        super.setFont(f);
        FontMetrics fmes = null;
        // Resizing is skipped while the text field does not exist yet.
        if(this.txField != null)
        {
            this.txField.setFont(f);
            int widthf = 20;
            int heightf = 22;
            // Unlike jbInit, a font of 16 points or more gets only 10 pixels of padding, and the
            // width is measured from the text currently shown. The button is made one pixel
            // shorter than the field.
            if (f.getSize() >= 16)
            {
                fmes = this.txField.getFontMetrics(f);
                widthf = fmes.stringWidth(this.txField.getText())+10;
                heightf = fmes.getHeight()+4;
            }
            else
            {
                fmes =  this.getFontMetrics(new Font("SansSerif",Font.PLAIN,16));
                widthf = fmes.stringWidth(this.txField.getText())+20;
                heightf = fmes.getHeight()+4;
            }
            this.txField.setPreferredSize(new Dimension(widthf,heightf));
            if(this.button != null)
            {
                this.button.setPreferredSize(new Dimension(25,heightf-1));
            }
            this.validate();
            this.updateUI();
        }
    }

    public void setEnabled(boolean enable)
    {
        // Enables or disables both children together with the component.
        super.setEnabled(enable);
        this.txField.setEnabled(enable);
        this.button.setEnabled(enable);
    }

}

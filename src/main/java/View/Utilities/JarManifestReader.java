/*
 * Builds a panel that lists JAR files as a tree. The root holds one category node per parent
 * folder name, each category holds one node per JAR, and each JAR node lists its manifest main
 * attributes as name: value lines. Entries come from the java.class.path property. When that
 * property has fewer than two entries, the tree is rebuilt from a recursive scan of the working
 * directory. The Close button disposes the owning dialog when one was given, and failures on
 * single files are logged and skipped.
 */
package View.Utilities;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * JarManifestReader.java
 * 
 * Diese Klasse liest die Installierten JAR-Dateien ein. Dazu wird die
 * "java.class.path" property verwendet.
 * 
 */
public class JarManifestReader extends JPanel implements ActionListener {

	private JTree tree;
	/**
	 * Category nodes already in the tree, looked up by folder name, so JARs from folders with the
	 * same name share one node.
	 */
	private Vector<CategoryTreeNode> treeNodes;
	private JButton btClose;
	/**
	 * May be null, in which case the Close button does nothing.
	 */
	private JDialog owner;

	/**
	 * Each constructor builds and fills the tree at once. An exception is logged rather than
	 * thrown.
	 */
	public JarManifestReader() {
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("JarManifestReader JarManifestReader Methode", e);
		}
	}

	public JarManifestReader(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("JarManifestReader JarManifestReader Methode", e);
		}
	}

	public JarManifestReader(JDialog owner) {
		this.owner = owner;
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("JarManifestReader JarManifestReader Methode", e);
		}
	}

	public JarManifestReader(boolean isDoubleBuffered, JDialog owner) {
		super(isDoubleBuffered);
		this.owner = owner;
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("JarManifestReader JarManifestReader Methode", e);
		}
	}

	private void jbInit() throws Exception {
		treeNodes = new Vector<CategoryTreeNode>();

		setLayout(new BorderLayout());
		tree = new JTree(new DefaultMutableTreeNode("Bibliotheken"));
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setRootVisible(true);
		tree.setShowsRootHandles(true);
		JScrollPane scrollPane = new JScrollPane(tree);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		String btName = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseCloseButton", "Schlie\u00dfen");
		btClose = new JButton(btName);
		btClose.addActionListener(this);
		panel.add(btClose);
		this.add(scrollPane, BorderLayout.CENTER);
		this.add(panel, BorderLayout.SOUTH);
		getJarInfos();
		tree.expandRow(0);
	}

	private void getJarInfos() {

		String classPath = System.getProperty("java.class.path");

		if (classPath != null) {
			StringTokenizer tokenizer = new StringTokenizer(classPath, File.pathSeparator);
			// Counted before the loop consumes the tokens, so it holds the total number of class
			// path entries.
			int elements = tokenizer.countTokens();
			while (tokenizer.hasMoreTokens()) {
				String element = tokenizer.nextToken();
				try {

					File fileElement = new File(element);
					// Directories and missing paths on the class path are skipped; only existing
					// files are opened.
					if (fileElement.exists() && fileElement.isFile())
						addJarNodeToTree(fileElement);

				} catch (Exception e) {
					ProgramProperties.getInstance().loggException("getJarInfos getJarInfos Methode", e);
				}
			}

			// A single entry, for example when the program is started from one application JAR,
			// lists few libraries. The class path result is therefore replaced by the JARs found
			// under the working directory. Clearing treeNodes as well keeps the lookup in step
			// with the emptied root.
			if (elements < 2) {
				// Klassenpfad enthält kaum Einträge: JARs im Arbeitsverzeichnis suchen
				((DefaultMutableTreeNode) tree.getModel().getRoot()).removeAllChildren();
				treeNodes.clear();

				String fileDir = System.getProperty("user.dir");
				if (fileDir != null) {
					Vector<File> fileList = getFileList(fileDir);
					if (!fileList.isEmpty()) {
						for (int i = 0; i < fileList.size(); i++) {
							try {
								addJarNodeToTree(fileList.get(i));
							} catch (Exception e) {
								ProgramProperties.getInstance().loggException("getJarInfos getJarInfos Methode", e);
							}
						}
					}
				}
			}

		}

	}

	// Adds a new node
	private void addJarNodeToTree(File elementName) throws Exception {

		if (elementName != null) {

			// Opening a file that is not a ZIP archive throws, and the callers log it.
			JarFile jar = new JarFile(elementName);
			try { // die Datei wird auch bei einem Fehler geschlossen
			// A JAR without a manifest adds nothing to the tree.
			if (jar != null && jar.getManifest() != null) {
				Attributes attributes = jar.getManifest().getMainAttributes();
				Iterator<?> iterator = attributes.keySet().iterator();

				JarInfo info = new JarInfo(elementName);
				while (iterator.hasNext()) {

					Object key = iterator.next();

					String name = key.toString();
					String value = attributes.get(key).toString();
					info.add(name + ": " + value);

				}

				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();

				// The category is the name of the containing folder; for example,
				// /opt/app/lib/a.jar goes under lib.
				CategoryTreeNode categoryNode = new CategoryTreeNode(elementName.getAbsoluteFile().getParentFile().getName());

				// contains and indexOf use CategoryTreeNode.equals, which compares folder names,
				// so an existing node is reused and the new one is discarded.
				if (!treeNodes.contains(categoryNode)) {
					treeNodes.add(categoryNode);
					rootNode.add(categoryNode);
				} else {
					int index = treeNodes.indexOf(categoryNode);
					categoryNode = treeNodes.get(index);
				}

				// The JarInfo user object makes the node display the file name, with one child per
				// manifest line.
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(info);
				Enumeration<String> infoElements = info.getInfo().elements();
				while (infoElements.hasMoreElements())
					node.add(new DefaultMutableTreeNode(infoElements.nextElement()));
				categoryNode.add(node);

			}

			} finally {
			jar.close();
			}
		}
	}

	/**
	 * Durchsucht das übergebene Verzeichnis nach Dateien
	 * 
	 * @param fileName
	 *            - Der Übergebene Verzeichnis oder Dateipfad
	 * 
	 * @return eine Liste von den Dateien die in Verzeichnis enthalten sind
	 */
	private Vector<File> getFileList(String fileName) {

		Vector<File> fileList = new Vector<File>();

		File fileElement = new File(fileName);
		// Directories pass the filter so they can be searched, except those whose absolute path
		// contains backup. Because the whole path is tested, no subfolder is searched when the
		// working directory's own path contains backup. Files pass only with a .jar ending in any
		// letter case, for example Lib.JAR.
		File list[] = fileElement.listFiles(new FileFilter() {

			public boolean accept(File fPathname) {

				if (fPathname.isDirectory()) {

					if (fPathname.getAbsolutePath().contains("backup"))
						return false;

					return true;
				}

				if (fPathname.getName() != null) {
					if (fPathname.getName().toLowerCase().endsWith(".jar"))
						return true;
				}

				return false;
			}
		});

		// listFiles gives null when the path is not a readable directory, which leaves the list
		// empty.
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				File currentFile = list[i];
				if (currentFile.isDirectory()) {
					try {
						// Recurses into each accepted subfolder, so the result holds JAR files at
						// any depth and no directories.
						fileList.addAll(getFileList(currentFile.getPath()));
					} catch (Exception e) {

					}
				} else if (currentFile.isFile()) {
					fileList.add(currentFile);
				}
			}
		}

		return fileList;
	}

	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == btClose) {
			if (owner != null)
				owner.dispose();
		}
	}

	/**
	 * Enthält die Manifest-Einträge einer JAR-Datei
	 */
	public class JarInfo {
		private File jarName;
		private Vector<String> info;

		public JarInfo(File jarName) {
			this.jarName = jarName;
			this.info = new Vector<String>();
		}

		public File getJarName() {
			return jarName;
		}

		public Vector<String> getInfo() {
			return info;
		}

		public boolean add(String element) {
			return info.add(element);
		}

		public String toString() {
			return jarName.getName();
		}
	}

	public class CategoryTreeNode extends DefaultMutableTreeNode {

		private String folderName;
		/**
		 * Counts children added through add and is shown in the label, for example lib / 3 after
		 * three JARs.
		 */
		private int elementsCount;

		public CategoryTreeNode(Object userObject) {
			super(userObject);
			this.folderName = userObject.toString();
		}

		public void add(MutableTreeNode newChild) {
			super.add(newChild);
			elementsCount++;
		}

		public String toString() {
			return folderName + " / " + elementsCount;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			CategoryTreeNode other = (CategoryTreeNode) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (folderName == null) {
				if (other.folderName != null)
					return false;
			} else if (!folderName.equals(other.folderName))
				return false;
			return true;
		}

		private JarManifestReader getOuterType() {
			return JarManifestReader.this;
		}

	}
}

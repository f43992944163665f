/*
 * Modal picker that lists resource files grouped by folder and reports a chosen path through a
 * FileDialogCallback. open sets the mode, then calls the subclass's loadEntries, which fills paths
 * and entriesByPath through addPath and addEntries. The path box is filled from paths, and
 * selectPath shows one folder's files. The listener classes in this package read the
 * package-private widgets and click fields and route confirm or cancel into result. Subclasses
 * supply the folder scan, the titles and the extension handling.
 */
package com.brimeno.shoot.editor.display.filedialog;

import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.brimeno.shoot.editor.display.dialog.BaseDialog;
import com.brimeno.shoot.editor.display.dialog.YesNoDialog;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class FileDialog extends BaseDialog
{		
	private static int MODE_OPEN=0;
	private static int MODE_SAVE=1;
	private static int MODE_SAVE_AS=2;
	
	/* Caile afisate in pathBox si fisierele gasite pentru fiecare cale */
	private ArrayList<String> paths=new ArrayList<>();
	/**
	 * Every path in paths needs a list here before selectPath looks it up.
	 */
	private Map<String, ArrayList<ResourceEntry>> entriesByPath = new HashMap<>();
	
	private TextButton okButton;
	SelectBox pathBox;
	List fileList;
	TextField nameField;
	private boolean saveMode;
	FileDialogCallback callback;
	
	/**
	 * Time in System.nanoTime units and list index of the previous list click, used by
	 * ListClickListener to detect a double click; open resets them so an earlier session's click
	 * cannot pair with the first new one.
	 */
	long lastClickTime;
	int lastClickIndex;
	
	public FileDialog(Skin skin)
	{
		super("", skin, true);

		Table contentTable=getContentTable();
		
		pathBox=new SelectBox(new String[]{}, skin);
		pathBox.addListener(new SelectBoxListener(this));
		contentTable.add(pathBox).fill();
		contentTable.row();
		
		fileList=new List(new String[]{}, skin);
		fileList.addListener(new ListClickListener(this, 0));
		ScrollPane pane=new ScrollPane(fileList, skin, "picker");
		pane.addListener(new ScrollFocusListener(this, pane));
		contentTable.add(pane).width(400).height(300).fill();
		contentTable.row();

		Table formTable=new Table(skin);
		formTable.add("File").padRight(4);
		nameField=new TextField("", skin);
		nameField.addListener(new NameFieldKeyListener(this));
		formTable.add(nameField).fill().expandX();
		contentTable.add(formTable).fill().expandX();
		
		getButtonTable().defaults().fill().height(30).width(80).expandX();	
		
		Table buttonTable=new Table(skin);
		buttonTable.defaults().fill().height(30).width(80).expandX();
		
		TextButton ok=new TextButton("ok", skin);
		ok.addListener(new OkClickListener(this));
		buttonTable.add(ok);
		TextButton cancel=new TextButton("cancel", skin);
		cancel.addListener(new CancelClickListener(this));
		buttonTable.add(cancel);
		
		// The dialog is emptied and rebuilt as two rows: the content table above the local table
		// holding ok and cancel.
		clear();
		add(getContentTable());
		row();
		add(buttonTable);
		
		okButton=ok;
		
		addListener(new EscapeKeyListener(this));
	}
	
	
	private void buildUi(Skin skin)
	{
		Table contentTable=getContentTable();
		
		pathBox=new SelectBox(new String[]{}, skin);
		pathBox.addListener(new SelectBoxListener(this));
		contentTable.add(pathBox).fill();
		contentTable.row();
		
		fileList=new List(new String[]{}, skin);
		fileList.addListener(new ListClickListener(this, 0));
		ScrollPane pane=new ScrollPane(fileList, skin, "picker");
		pane.addListener(new ScrollFocusListener(this, pane));
		contentTable.add(pane).width(400).height(300).fill();
		contentTable.row();

		Table formTable=new Table(skin);
		formTable.add("File").padRight(4);
		nameField=new TextField("", skin);
		nameField.addListener(new NameFieldKeyListener(this));
		formTable.add(nameField).fill().expandX();
		contentTable.add(formTable).fill().expandX();
		
		getButtonTable().defaults().fill().height(30).width(80).expandX();	
		
		Table buttonTable=new Table(skin);
		buttonTable.defaults().fill().height(30).width(80).expandX();
		
		TextButton ok=new TextButton("ok", skin);
		ok.addListener(new OkClickListener(this));
		buttonTable.add(ok);
		TextButton cancel=new TextButton("cancel", skin);
		cancel.addListener(new CancelClickListener(this));
		buttonTable.add(cancel);
		clear();
		add(getContentTable());
		row();
		add(buttonTable);
		
		okButton=ok;
		addListener(new EscapeKeyListener(this));
	}
	
	public final void open(int mode, FileDialogCallback callback)
	{
		this.callback=callback;
		
		lastClickTime=0;
		lastClickIndex=-1;

		String title=getTitle(mode);
		setTitle(title);
		// Mode 0 disables the name field, so the name can only come from a list click; modes 1 and
		// 2 act the same here, and any other mode keeps the previous button text and saveMode.
		switch(mode)
		{
		case 0:
			okButton.setText("open");
			nameField.setDisabled(true);
			saveMode=false;
			break;
		case 1:
			okButton.setText("save");
			nameField.setDisabled(false);
			saveMode=true;
			break;
		case 2:
			okButton.setText("save");
			nameField.setDisabled(false);	
			saveMode=true;
			break;
		}

		// Entries are rebuilt from scratch on every open; loadEntries must add at least one path,
		// or selectPath(0) fails on the empty list.
		entriesByPath.clear();
		paths.clear();
		loadEntries();
		pathBox.setItems(paths.toArray());
		selectPath(0);

		show(EditorLayout.stage);
	}
	
	private void refresh()
	{
		entriesByPath.clear();
		paths.clear();
		loadEntries();
		pathBox.setItems(paths.toArray());
		selectPath(0);
	}
	
	protected abstract void loadEntries();
	
	/**
	 * Duplicate paths are ignored, so there is one box item per folder, in the order first added.
	 */
	protected final void addPath(String path)
	{
		if(!paths.contains(path))
			paths.add(path);
	}

	/**
	 * Entries for a known path are appended, otherwise a new list is created; either way the
	 * elements are copied, so callers may clear and reuse their list.
	 */
	protected final void addEntries(String path, ArrayList<ResourceEntry> entries)
	{
		ArrayList<ResourceEntry> list=entriesByPath.get(path);
		if(list!=null)
		{
			list.addAll(entries);
			return;
		}
		
		list=new ArrayList<ResourceEntry>();
		list.addAll(entries);
		entriesByPath.put(path, list);
	}


	/*
	 * Afiseaza fisierele caii de la pozitia data si goleste
	 * campul de text 
	 */
	final void selectPath(int index)
	{
		// Names pass through stripExtension, so MapDialog shows level1.map as level1; the list
		// selection is cleared too, so nothing stays chosen from the previous folder.
		ArrayList<ResourceEntry> entries=entriesByPath.get(paths.get(index));
		String[] data=new String[entries.size()];
		for(int i=0;i<data.length;++i)
			data[i]=stripExtension(entries.get(i).name);
		fileList.setItems(data);

		nameField.setText("");
		
		fileList.setSelection(null);
	}


	protected String stripExtension(String name)
	{
		return name;
	}
	
	@Override
	protected final void result(Object object)
	{
		// The listeners pass a Boolean: true to confirm, false to cancel.
		boolean confirm=(boolean)object;
		if(confirm==true)
		{
			/* validarea inputului */
			/* in orice mod numele fisierului nu poate fi gol */
			if(nameField.getText().trim().equals(""))
				return;

			/* pentru modul de open e automat valid */
			if(saveMode==false)
			{		
				// Open mode makes no existence check; the dialog hides before the callback runs.
				hide();
				callback.onPathChosen(getSelectedPath());
				return;
			}

			/*
			 * pentru modul de save se verifica daca se suprapune peste un alt fisier
			 * intreband userul
			 */
			String path=getSelectedPath();
			// Only an existing user resource brings up the prompt; yes is handled by
			// OverwriteConfirmListener, while no leaves this dialog open with its input.
			ResourceEntry entry=ResourceLoader.findUserResource(path);
			if(entry!=null)
			{
				YesNoDialog dialog=new YesNoDialog("The selected file already exists, do you want to overwrite it ?", new OverwriteConfirmListener(this));
				dialog.show(EditorLayout.stage);
				return;
			}
			else
			{
				hide();
				callback.onPathChosen(path);
			}
		}
		else
		{
			// Cancel just hides the dialog, without calling the callback.
			hide();
		}
	}

	final String getSelectedPath()
	{
		// For example, folder /maps and name " level1 " in MapDialog give /maps/level1.map.
		return addExtension(pathBox.getSelection()+"/"+nameField.getText().trim());
	}
	
	protected String addExtension(String name)
	{
		return name;
	}
	
	private void applyMode(int mode)
	{
		String title=getTitle(mode);
		setTitle(title);
		switch(mode)
		{
		case 0:
			okButton.setText("open");
			nameField.setDisabled(true);
			saveMode=false;
			break;
		case 1:
			okButton.setText("save");
			nameField.setDisabled(false);
			saveMode=true;
			break;
		case 2:
			okButton.setText("save");
			nameField.setDisabled(false);	
			saveMode=true;
			break;
		}
	}
	
	/**
	 * These are the default titles; subclasses override them, and an unknown mode gets an empty
	 * title.
	 */
	protected String getTitle(int mode)
	{
		switch(mode)
		{
		case 0:return "Open a file";
		case 1:return "Save the file";
		case 2:return "Save the file as ...";
		default:return "";
		}
	}
}

/*
 * Holds the settings of one button, built from a label or an icon plus an optional listener,
 * tooltip and insets; GuiUtils.createButton reads them through the getters to build a JButton.
 * Fields a constructor does not set stay null.
 */
package ua.ralleren.util.gui;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class Button {
	
	private String label = null;
	private String tooltip = null;
	private ActionListener listener;
	private ImageIcon icon = null;
	/**
	 * Stays -1 unless the icon, listener and insets constructor is used.
	 */
	private int insets = -1;
	
	/**
	 * Leaves listener null, so createButton attaches no handler of its own.
	 */
	public Button(String label){
		this.label = label;
	}
	
	public Button(ImageIcon icon,ActionListener listener,String tooltip){
		this.icon = icon;
		this.listener = listener;
		this.tooltip = tooltip;
	}
	
	public Button(ImageIcon icon,ActionListener listener){
		this.icon = icon;
		this.listener = listener;
	}
	
	public Button(ImageIcon icon,ActionListener listener,int insets){
		this.icon = icon;
		this.listener = listener;
		this.insets = insets;
	}
	
	public Button(ImageIcon icon){
		this.icon = icon;
	}

	public Button(String label,ActionListener listener,String tooltip){
		this.label = label;
		this.listener = listener;
		this.tooltip = tooltip;
	}

	public Button(String label, ActionListener listener) {
		this.label = label;
		this.listener = listener;
	}

	/**
	 * With both label and icon set, createButton shows only the label; the icon is not drawn.
	 */
	public Button(String label,ActionListener listener, ImageIcon icon){
		this.label = label;
		this.listener = listener;
		this.icon = icon;
	}

	public String getLabel() {
		return label;
	}

	public ActionListener getListener() {
		return listener;
	}

	public ImageIcon getIcon() {
		return icon;
	}
	
	public String getTooltip() {
		return tooltip;
	}
	
	public int getInsets() {
		return insets;
	}
}

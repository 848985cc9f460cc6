/*
 * Describes a tree of named, labelled nodes that convertTree turns into TreeNode objects.
 */
package app.tree;

import app.treeview.TreeContext;
import app.treeview.TreeNode;

import java.util.ArrayList;

public final class TreeData {
	public final String name;
	public final int id;
	public final ArrayList labels;
	public final ArrayList children;
	public TreeData(String name,int id,ArrayList labels,ArrayList children){
		this.name = name;
		this.id = id;
		this.labels = labels;
		this.children = children;
	}
	/**
	 * Converts depth-first and keeps the list order. A null list returns null, so a node with null
	 * children gets null children rather than an empty list.
	 */
	public static ArrayList convertTree(TreeContext context,ArrayList tds){
		if(tds == null){
			return null;
		}
		ArrayList nodes = new ArrayList(tds.size());
		for(Object object:tds){
			TreeData td = (TreeData) object;
			ArrayList children = convertTree(context,td.children);
			nodes.add(new TreeNode(context,td.name,td.id,td.labels,children));
		}
		return nodes;
	}
}

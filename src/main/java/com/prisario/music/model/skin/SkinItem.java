package com.prisario.music.model.skin;

/** A picture skin: type 0 is built in (path in assets), type 1 a picture the user added (file path). */
public class SkinItem
{
	public int type;
	public String path;

	public SkinItem()
	{
	}

	public SkinItem(int type, String path)
	{
		this.type = type;
		this.path = path;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof SkinItem && ((SkinItem) o).type == type && String.valueOf(path).equals(String.valueOf(((SkinItem) o).path));
	}

	@Override
	public int hashCode()
	{
		return type * 31 + String.valueOf(path).hashCode();
	}
}

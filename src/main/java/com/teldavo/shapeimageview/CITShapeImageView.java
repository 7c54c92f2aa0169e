/*
 * Chooses how an image view is masked from its XML attributes. init reads the shape number, zoom
 * flag, border width and radius, and createImageViewHelper turns them into a shader helper, or
 * null for a plain image. Most shapes use an SvgShader built from a raw resource looked up by
 * name. The bubble, round and border-only cases use their own shader classes.
 */
package com.teldavo.shapeimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.shapeimageview.shader.BubbleShader;
import com.teldavo.shapeimageview.shader.CommonShader;
import com.teldavo.shapeimageview.shader.RoundedShader;
import com.teldavo.shapeimageview.shader.ShaderHelper;
import com.teldavo.shapeimageview.shader.SvgShader;
import com.teldavo.utils.CITResourceUtils;

public class CITShapeImageView extends ShaderImageView {
	

	/**
	 * Each id equals the constant's ordinal, which init relies on when it indexes Type.values()
	 * with the attribute value.
	 */
	public enum Type{
		NONE(0),
		CIRCLE(1),
		BUBBLE(2),
		DIAMOND(3),
		HEART(4),
		HEXAGON(5),
		OCTAGON(6),
		PENTAGON(7),
		ROUND(8),
		STAR(9),
		SHAPE_CIRCLE(10),
		PENTAGON_HOME(11);
		
		private final int id;
		Type(int id) {
			this.id = id;
		}
		
		public int getValue()
		{
			return id;
		}
	}

	public Type type;
	private boolean isZoomEnabled;
	private int borderWidth;
	private int radius;

	public CITShapeImageView(final Context context,final AttributeSet attr) {
		super(context,attr);	
	}
	
	private void init(final Context context, final AttributeSet attributeSet){
        try {
            // An attribute value outside 0 to 11, such as 12, makes the array lookup throw. The
            // catch then sets NONE, and the zoom, border and radius reads are skipped.
            final int imageViewType = AttrHelper.getAttribValue(attributeSet, "setImageViewShape", Type.NONE.getValue());
            type = Type.values()[imageViewType];
            isZoomEnabled = AttrHelper.getAttribValue(attributeSet, "isZoomEnable", false);
            borderWidth = AttrHelper.getAttribValue(attributeSet, "siBorderWidth", borderWidth);
            radius = AttrHelper.getAttribValue(attributeSet, "siRadius", radius);
            // isNoramlImageView is true only when the shape is NONE and both border width and
            // radius are 0 or less.
            isNoramlImageView = imageViewType>0 || borderWidth>0 || radius>0?false:true;
        }
        catch(Exception e) {
            type = Type.NONE;
        }
    }
	

	@Override
	public ShaderHelper createImageViewHelper(final Context context,final AttributeSet attributeSet) {
		try{
		    init(context, attributeSet);
		if(type!=null) {
			switch (type) {
				case SHAPE_CIRCLE:
					return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context, "imageview_circle"));
				case CIRCLE:
					return new SvgShader(context,CITResourceUtils.getRawResourceIdFromName(context, "imageview_circle"));
				case BUBBLE:
					return new BubbleShader();
				case DIAMOND:
					return new SvgShader(context,CITResourceUtils.getRawResourceIdFromName(context,"imgview_diamond"));
				case HEART:
					return new SvgShader(context,CITResourceUtils.getRawResourceIdFromName(context,"imgview_heart"),1);
				case HEXAGON:
					return new SvgShader(context,CITResourceUtils.getRawResourceIdFromName(context,"imgview_hexagon"));
				case OCTAGON:
					return new SvgShader(context,CITResourceUtils.getRawResourceIdFromName(context,"imgview_octogon"));
				case PENTAGON:
					return new SvgShader(context,CITResourceUtils.getRawResourceIdFromName(context,"imgview_pentagon"));
                case PENTAGON_HOME:
                    return new SvgShader(context,CITResourceUtils.getRawResourceIdFromName(context,"imageview_home"));
				case ROUND:
					return new RoundedShader();
				case STAR:
					// The star mask switches this view to software layer rendering before its
					// shader is built.
					setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					return new SvgShader(context,CITResourceUtils.getRawResourceIdFromName(context,"imgview_star"));
				// A zoom-enabled view gets no shader. Otherwise a border or radius selects
				// CommonShader, and with neither the case falls through to default and returns
				// null.
				case NONE:
                    if(isZoomEnabled) {
                        return null;
                    } else {
                        if(borderWidth>0 || radius>0) {
                            return new CommonShader();
                        }    
                    }
			default:
				return null;
			}
		}
		} catch (Exception e) {
		
		}
		// Also reached when anything in init or in shader creation throws, which leaves the view
		// without a shader.
		return null;
	}

	public Type getType() {
		return type;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
    }

}

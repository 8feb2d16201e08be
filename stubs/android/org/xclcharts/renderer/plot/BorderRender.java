// Stand-in for XCL-Charts' border of a legend box: the kind of rectangle it is drawn as.
package org.xclcharts.renderer.plot;

import org.xclcharts.renderer.XEnum;

public class BorderRender {
    XEnum.RectType rectType = XEnum.RectType.RECT;

    public void setBorderRectType(XEnum.RectType rectType) {
        this.rectType = rectType;
    }
}

// Stand-in for com.db.chart.animation.Animation (williamchart 2.x): the served williamchart 2.2
// lacks this class and later 2.x versions are not served. The stand-in chart draws at once, so
// an Animation carries no settings.
package com.db.chart.animation;

public class Animation {
}

// Stand-in of the host framework: a named condition (the stand-in server keeps none).
package psdi.common.condition;

public class MaxCondition
{
}

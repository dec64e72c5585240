package psdi.common.mvi;

/**
 * The result and status of an image inference: SUCCESS or FAILED.
 *
 */
public class ImageInferenceResult 
{
	/** The result (json) of the inference */
    private String inferenceData;
    
    /** The status of the inference SUCCESS or FAILED */
    private String status;
    
    
    /**
     * Both values are stored as given. The status is not checked here.
     */
    public ImageInferenceResult(String inferenceData, String status) 
    {
		super();
		this.inferenceData = inferenceData;
		this.status = status;
	}


	public String getInferenceData() 
	{
		return inferenceData;
	}

	public String getStatus() 
	{
		return status;
	}
	

}

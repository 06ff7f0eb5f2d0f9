package com.hcl.test.datasets.client;

/**
 * Object to hold information about dataset server
 */
public class RemoteHostInformation {

	private String host;
	private int port=0;
	private String token;
	private String branchId;
	/**
	 * The only constructor sets every field, so these initial values are never seen.
	 */
	private boolean ssl=true;
	private String projectId=null;
	
	/**
	 * Values are stored as given, without checks, and no setters exist.
	 */
	public RemoteHostInformation(String host, int port, boolean ssl, String token, String projectId, String branchId) {
		this.host = host;
		this.port = port;
		this.ssl = ssl;
		this.token = token;
		this.projectId = projectId;
		this.branchId = branchId;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}
	
	
	/**
	 * @return the branchId
	 */
	public String getBranchId() {
		return branchId;
	}

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @return the projectId
	 */
	public String getProjectId() {
		return projectId;
	}
	
	/**
	 * @return the ssl
	 */
	public boolean isSsl() {
		return ssl;
	}
	
	
}

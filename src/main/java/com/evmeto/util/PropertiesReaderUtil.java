package com.evmeto.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PropertiesReaderUtil {
    
	public static final Logger logger =  Logger.getLogger(PropertiesReaderUtil.class);

	/**
	 * 通过key获得配置文件的值
	 * @param propertiesFilePath 属性文件路径 
	 * @param key 属性命名的key
	 * @return
	 */
	public static String getValue(String propertiesFilePath,String key){
		return (String) getValues(propertiesFilePath).get(key);
	}
	
	/**
	 * Returns the -Doverride.properties directory without a trailing slash, or null when unset or
	 * empty; for example "/conf/" becomes "/conf".
	 */
	private static String getResourcePath(){
		String overrideFilePath = System.getProperty("override.properties");  // 通过 -Doverride.properties 指定覆盖配置所在目录
	        if(overrideFilePath!=null&&overrideFilePath.length()>0){
        		logger.info("\noverride.properties="+overrideFilePath);
	            if(overrideFilePath.endsWith("/")){
	            	overrideFilePath = overrideFilePath.substring(0,overrideFilePath.length()-1);
	            }
	        }else{
	        	return null;
	        }
	    return overrideFilePath;
	}
	/**
	 * 读取配置文件为Properties，优先使用覆盖目录下的同名文件
	 * @param propertiesFilePath 属性文件路径 
	 * @return
	 */
	public static Properties getValuesToProp(String propertiesFilePath){
		Properties pros = new Properties();
		InputStream in = null;
		try {
			String systemResourcePath = getResourcePath();
			// A readable file of the same name in the override directory wins over the classpath
			// copy.
			if(systemResourcePath!=null){
				String filePath = systemResourcePath+"/"+propertiesFilePath;
				File file = new File(filePath);
				if(file.exists()){
					if(file.isFile()){
						in = new FileInputStream(file);
						logger.info("\n资源文件替换："+filePath);
					}
				}
			}
			if(in==null){
				in = PropertiesReaderUtil.class.getResourceAsStream("/"+propertiesFilePath);
			}
			// A resource that is also absent on the classpath is logged like an I/O error.
			if(in==null){
				throw new FileNotFoundException(propertiesFilePath);
			}
			pros.load(in);
		} catch (IOException e) {
			logger.error("PropertiesReaderUtil.getValuesToProp(String propertiesFilePath:"+propertiesFilePath+") exception ,return null",e);
		} finally{
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// On an I/O error or an absent file an empty or partly loaded Properties is returned, never null.
		return pros;
	}
	/**
	 * 读取配置文件的所有键值
	 * @param propertiesFilePath 属性文件路径 
	 * @return
	 */
	public static Map getValues(String propertiesFilePath){
		Map map = new HashMap();
		Properties prop = getValuesToProp(propertiesFilePath);
		Enumeration<?> enumeration = prop.propertyNames();
		while(enumeration.hasMoreElements()){
			String key = (String) enumeration.nextElement();
			String value = prop.getProperty(key);
	        //读取的属性名和属性值都是String类型
			map.put(key, value);
		}
		return map;
	}
}
